// Stands in for the agent.
package valvadex.util;

public class HashUtil {
    public static int hash(String text) {
        return text.hashCode();
    }
}
