/*
 * Wraps a value created lazily by a LazyFactory from the given int.
 */
package unnamed;

public final class LazyValueHolder implements ValueHolder {
    public final Lazy value;

    public LazyValueHolder(int i) {
        this.value = DispatcherProvider.lazy(new LazyFactory(i));
    }
}
