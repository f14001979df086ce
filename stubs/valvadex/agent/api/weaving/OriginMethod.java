// Stands in for the agent's weaver: the caller hands in the original body.
package valvadex.agent.api.weaving;

public class OriginMethod {
    public static final ThreadLocal<Runnable> body = new ThreadLocal<Runnable>();

    public static void call() {
        body.get().run();
    }
}
