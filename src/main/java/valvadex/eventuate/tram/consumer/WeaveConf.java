/*
 * Calls config() once at class load, then registers a ConfObserver callback that calls config()
 * again.
 */
package valvadex.eventuate.tram.consumer;

import valvadex.agent.Configure;
import valvadex.lang.conf.ConfObserver;

public class WeaveConf {
    /**
     * Key under which the callback is registered with ConfObserver.
     */
    public static String weaving_plugin_title = "weaving@eventuate-consumer-0.31.0";

    static {
        config();
        ConfObserver.add(weaving_plugin_title, new Runnable() {
            @Override
            public void run() {
                config();
            }
        });
    }
    protected static void  config() {
        Configure.getInstance();

    }
}
