// Stands in for the agent and the application that consumes messages.
package valvadex.agent;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import io.eventuate.tram.consumer.common.MessageHandlerDecoratorChain;
import io.eventuate.tram.consumer.common.PrePostReceiveMessageHandlerDecorator;
import io.eventuate.tram.messaging.common.MessageImpl;
import io.eventuate.tram.messaging.common.SubscriberIdAndMessage;
import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.trace.TraceContext;
import valvadex.eventuate.tram.consumer.KafkaProfile;
import valvadex.eventuate.tram.consumer.WeaveConf;
import valvadex.lang.conf.ConfObserver;
import valvadex.util.KeyGen;

public class Host {
    public static void main(String[] args) {
        System.out.println("loaded " + WeaveConf.weaving_plugin_title + ", observers " + ConfObserver.observers.keySet());
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().trim().split("\\s+");
            Map<String, String> headers = new HashMap<String, String>();
            TraceContext producer = TxTrace.startTx("[send] " + words[0]);
            producer.mtid = KeyGen.next();
            KafkaProfile.sendKafkaHeader(headers);
            TxTrace.endTx(producer, null);
            for (int i = 1; i < words.length; i++) {
                String[] kv = words[i].split("=", 2);
                headers.put(kv[0], kv.length > 1 ? kv[1] : null);
            }
            final SubscriberIdAndMessage message = new SubscriberIdAndMessage(words[0], new MessageImpl(null, headers));
            final MessageHandlerDecoratorChain chain = new MessageHandlerDecoratorChain() {
                public void invokeNext(SubscriberIdAndMessage m) {
                    System.out.println("handled " + m.getSubscriberId());
                }
            };
            OriginMethod.body.set(new Runnable() {
                public void run() {
                    chain.invokeNext(message);
                }
            });
            new PrePostReceiveMessageHandlerDecorator().accept(message, chain);
        }
    }
}
