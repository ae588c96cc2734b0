/*
 * Single-element modifier defaults: applyTo folds by calling operation(initial, this), and
 * evaluate unboxes predicate(this).
 */
package unnamed;

public interface Evaluable extends UiModifier {
   @Override
   default Object applyTo(ComposableFunction operation, Object initial) {
      return operation.invoke(initial, this);
   }

   @Override
   default boolean evaluate(ValueFunction predicate) {
      return (Boolean)predicate.invoke(this);
   }
}
