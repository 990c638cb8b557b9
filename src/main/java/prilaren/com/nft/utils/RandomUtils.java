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

    /** A random int in [min, max): a rate of 100 against nextInt(1, 100) always wins. */
    public static int nextInt(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    /** A random float in [min, max). */
    public static float randomFloat(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }
}
