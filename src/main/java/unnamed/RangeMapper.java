/*
 * Converts each Number input to a float and passes it with the stored min and max to
 * ColorUtils.lerp, wrapping the long result in a LongValue. An input that is not a Number fails
 * with ClassCastException, and a null input fails with NullPointerException.
 */
package unnamed;

public final class RangeMapper implements KeySelector {
    public final long min;
    public final long max;
    public final byte kind;

    public RangeMapper(long min, long max, byte kind) {
        this.min = min;
        this.max = max;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        if(kind != 0) {
            return new LongValue(
                    ColorUtils.lerp(
                            ((Number) obj).floatValue(),
                            min, max
                    )
            );
        } else {
            return new LongValue(
                    ColorUtils.lerp(
                            ((Number) obj).floatValue(),
                            min, max
                    )
            );
        }
    }
}
