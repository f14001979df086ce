// Stands in for the agent.
package valvadex.lang.conf;

import java.util.HashMap;

public class ConfObserver {
    public static final HashMap<String, Runnable> observers = new HashMap<String, Runnable>();

    public static void add(String name, Runnable r) {
        observers.put(name, r);
    }
}
