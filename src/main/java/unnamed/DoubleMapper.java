/*
 * Single-method contract that maps one double value to another.
 */
package unnamed;

public interface DoubleMapper {
   double map(double value);
}
