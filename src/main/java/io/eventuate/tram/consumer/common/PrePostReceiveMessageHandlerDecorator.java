/*
 * Wraps the handling of each received Eventuate Tram message in a trace transaction named "[kafka]
 * " plus the subscriber id. KafkaProfile reads the message headers into the transaction,
 * OriginMethod.call() runs, and the transaction is then ended.
 */
package io.eventuate.tram.consumer.common;

import io.eventuate.tram.messaging.common.Message;
import io.eventuate.tram.messaging.common.SubscriberIdAndMessage;

import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.trace.TraceContext;
import valvadex.eventuate.tram.consumer.KafkaProfile;

@Weaving
public class PrePostReceiveMessageHandlerDecorator {

    public void accept(SubscriberIdAndMessage message, MessageHandlerDecoratorChain chain) {
        String topic = "Unknown";
        Message msg = message.getMessage();
        topic = message.getSubscriberId();

        TraceContext ctx = TxTrace.startTx("[kafka] " + topic);

        if (ctx != null)
            KafkaProfile.receiveKafkaHeader(ctx, topic, msg.getHeaders());

        Throwable error = null;
        try {
            OriginMethod.call();
        } catch (Throwable t) {
            error = t;
            throw t;
        } finally {
            // Runs on success and failure alike: endTx gets the caught throwable or null, and the
            // throwable is rethrown.
            TxTrace.endTx(ctx, error);
        }
    }
}
