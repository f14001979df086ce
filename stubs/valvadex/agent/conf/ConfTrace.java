// Stands in for the agent.
package valvadex.agent.conf;

import java.util.HashSet;

import valvadex.agent.Configure;

public class ConfTrace {
    public static final KeySet trace_http_header_ignore_keys = new KeySet();

    public static class KeySet extends HashSet<String> {
        KeySet() {
            for (String key : Configure.getInstance().getProperty("trace_http_header_ignore_keys", "").split(","))
                if (key.length() > 0)
                    add(key);
        }

        public boolean hasKey(String key) {
            return contains(key);
        }
    }
}
