/*
 * Context element that exposes one float, filed under ContextKeys.FLOAT_SOURCE unless an
 * implementor overrides getKey.
 */
package unnamed;

public interface FloatSource extends ContextElement {
    @Override
    default ContextKey getKey() {
        return ContextKeys.FLOAT_SOURCE;
    }

    float getFloatValue();
}
