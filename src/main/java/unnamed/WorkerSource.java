/*
 * Provides an executor, and builds a result from a function and a completion callback.
 */
package unnamed;

public interface WorkerSource {
   WorkExecutor getExecutor();

   Object createResult(ComposableFunction function, CompletionCallback completion);
}
