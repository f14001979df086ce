// Stands in for the agent.
package valvadex.agent.data;

import java.util.concurrent.ConcurrentHashMap;

public class DataTextAgent extends ConcurrentHashMap<Integer, String> {
    public static final DataTextAgent MESSAGE = new DataTextAgent();

    public void add(int hash, String text) {
        put(hash, text);
    }
}
