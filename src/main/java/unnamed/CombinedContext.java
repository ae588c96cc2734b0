/*
 * Wraps a coroutine context together with a throwable; plus, get, fold and minusKey all forward
 * unchanged to the wrapped context, and the stored throwable takes no part in any of them.
 */
package unnamed;

public final class CombinedContext implements CoroutineContext {
   public final CoroutineContext left;
   public final Throwable error;

   public CombinedContext(CoroutineContext left, Throwable error) {
      super();
      this.left = left;
      this.error = error;
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return left.plus(context);
   }

   @Override
   public ContextElement get(ContextKey key) {
      return left.get(key);
   }

   @Override
   public Object fold(ContextOperation operation, Object initial) {
      return left.fold(operation, initial);
   }

   @Override
   public CoroutineContext minusKey(ContextKey key) {
      return left.minusKey(key);
   }
}
