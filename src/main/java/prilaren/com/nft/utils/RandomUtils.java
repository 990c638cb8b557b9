package prilaren.com.nft.utils;

import java.util.Random;

public final class RandomUtils {
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /** A random int in [min, max], both included. */
    public static int randomInt(int min, int max) {
        if (max <= min) return min;
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int nextInt(int min, int max) { return randomInt(min, max); }

    /** A random float in [min, max). */
    public static float randomFloat(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }
}
