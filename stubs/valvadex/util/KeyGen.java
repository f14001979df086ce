// Stands in for the agent.
package valvadex.util;

import java.util.Random;

public class KeyGen {
    private static final Random random = new Random();

    public static long next() {
        return random.nextLong();
    }
}
