// Stands in for the agent's configuration: the system properties.
package valvadex.agent;

import java.util.Properties;

public class Configure extends Properties {
    private static final Configure instance = new Configure();

    private Configure() {
        super(System.getProperties());
    }

    public static Configure getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return Boolean.parseBoolean(getProperty(key, String.valueOf(def)));
    }
}
