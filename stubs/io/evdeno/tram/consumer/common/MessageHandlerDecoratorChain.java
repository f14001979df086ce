// Stands in for the messaging library.
package io.evdeno.tram.consumer.common;

import io.evdeno.tram.messaging.common.SubscriberIdAndMessage;

public interface MessageHandlerDecoratorChain {
    void invokeNext(SubscriberIdAndMessage subscriberIdAndMessage);
}
