/*
 * Static helpers that each build a message by appending a prefix and arguments without separators,
 * then throw one exception type; none of them returns normally. An instance, used as a
 * DoubleMapper, returns its input unchanged.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.util.NoSuchElementException;

public final class ThrowHelper implements DoubleMapper {
   public final byte kind;
   public static final int DEFAULT_FLAG = 0;

   public ThrowHelper(byte kind) {
      super();
      this.kind = kind;
   }

   public static void throwNoSuchElement() {
      throw new NoSuchElementException();
   }

   public static void throwIllegalArgumentPair(Object first, Object second) {
      // Concatenation renders each argument as text, with null printed as "null" and no separator
      // between the two.
      String message = "" + first + second;
      throw new IllegalArgumentException(message);
   }

   /**
    * The parameter order is value then prefix, but the message puts the prefix first.
    */
   public static void throwIllegalStateFormat(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
   }

   public static void throwNoSuchElementMessage(String message) {
      throw new NoSuchElementException(message);
   }

   /**
    * Parts are appended with no separator, so any spacing must come from the prefix or the
    * arguments themselves.
    */
   public static void throwIllegalArgumentFormat(String prefix, Object first, Object second) {
      String message = new StringBuilder(prefix).append(first).append(second).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalStateFormat3(String prefix, Object first, Object second, Object third) {
      String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
      throw new IllegalStateException(message);
   }

   public static void throwIllegalStateFormat4(String prefix, Object first, Object second, Object third, Object fourth) {
      String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
      throw new IllegalStateException(message);
   }

   public static void throwRuntimeWithCause(String prefix, Object value, Throwable cause) {
      // The given throwable is kept as the cause of the new RuntimeException.
      throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
   }

   public static void throwClassCast() {
      throw new ClassCastException();
   }

   public static void throwFileNotFound(Object value, String prefix) {
      // FileNotFoundException is checked, so it is caught and rethrown through rethrow, and this
      // method needs no throws clause.
      try {
         throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   public static void throwIllegalArgumentFormat3(String prefix, Object first, Object second, Object third) {
      String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalArgumentFormat4(String prefix, Object first, Object second, Object third, Object fourth) {
      String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
      throw new IllegalArgumentException(message);
   }

   @Override
   public final double map(double value) {
      return value;
   }

   /**
    * The unchecked generic cast lets a checked Throwable leave without being declared.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
