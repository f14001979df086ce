// Stands in for the messaging library.
package io.evdeno.tram.messaging.common;

import java.util.Map;

public class Message {
    private final Map<String, String> headers;

    public Message(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
