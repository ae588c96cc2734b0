package unnamed;

/**
 * Four long slots plus a count, all public and mutable.
 */
public final class WeightedCounter {
    public long first;
    public long second;
    public long third;
    public long fourth;
    public int count;

    // Blends a quarter of base with three quarters of weight; a zero weight keeps base.
    public static long weightedMix(long base, long weight) {
        if (weight == 0L) {
            return base;
        }
        // Example: base 100, weight 40 gives 25 + 30 = 55; integer division truncates each part.
        long v1 = weight / 4;
        long v2 = v1 * 3L;
        return base / 4L + v2;
    }
}
