/*
 * Node holding a LazyPrefetcher; r always returns one fixed string.
 */
package unnamed;

public final class TraversablePrefetchNode extends ug1 implements b03
{
    public LazyPrefetcher prefetchState;

    @Override
    public final Object r() {
        return "androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode";
    }
}
