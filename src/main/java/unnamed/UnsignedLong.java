/*
 * Wraps a long whose 64 bits are read as an unsigned value. Ordering and printing treat it as
 * unsigned, while equality and hashing use the raw bits.
 */
package unnamed;

public final class UnsignedLong implements Comparable {
   public final long value;

   public UnsignedLong(long input) {
      this.value = input;
   }

   public static final boolean unsignedEquals(long first, long second) {
      return first == second;
   }

   public int compareTo(Object other) {
      long otherValue = ((UnsignedLong) other).value;
      // Flipping the sign bit maps unsigned order onto signed order. For example, 0 becomes
      // Long.MIN_VALUE and -1, which is 2^64-1 unsigned, becomes Long.MAX_VALUE.
      return ObjectsUtils.compare(value ^ Long.MIN_VALUE, otherValue ^ Long.MIN_VALUE);
   }

   public boolean equals(Object obj) {
      return obj instanceof UnsignedLong && value == ((UnsignedLong)obj).value;
   }

   public int hashCode() {
      return Long.hashCode(value);
   }

   public String toString() {
        if (value >= 0L) {
            ComparisonUtils.checkRadix(10);
            String s = Long.toString(value, 10);
            s.getClass();
            return s;
        }
        // Split into quotient and last digit so both halves fit in a signed long
        long quotient = (value >>> 1) / 10L << 1;
        long remainder = value - quotient * 10L;
        // Worked example for -1: the quotient is 9223372036854775807/10 doubled, which is
        // 1844674407370955160, leaving a remainder of 15. Adjusting gives 5 and
        // 1844674407370955161, which print as 18446744073709551615.
        if (remainder >= 10L) {
            remainder -= 10L;
            quotient += 1L;
        }
        ComparisonUtils.checkRadix(10);
        String quotientStr = Long.toString(quotient, 10);
        quotientStr.getClass();
        ComparisonUtils.checkRadix(10);
        String remainderStr = Long.toString(remainder, 10);
        remainderStr.getClass();
        return quotientStr.concat(remainderStr);
    }

}
