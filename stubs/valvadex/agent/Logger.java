// Stands in for the agent.
package valvadex.agent;

public class Logger {
    public static void println(String id, int interval, Throwable t) {
        System.err.println(id + " " + t);
    }
}
