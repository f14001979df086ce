// Stands in for the messaging library.
package io.evdeno.tram.messaging.common;

public class SubscriberIdAndMessage {
    private final String subscriberId;
    private final Message message;

    public SubscriberIdAndMessage(String subscriberId, Message message) {
        this.subscriberId = subscriberId;
        this.message = message;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public Message getMessage() {
        return message;
    }
}
