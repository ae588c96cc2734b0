package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * A composable body with a receiver or argument (Compose's {@code @Composable (T) -> Unit}, on the
 * JVM a function of the value, the composer and the changed bits); bodies name it invoke or
 * drawContent.
 */
public interface ComposableContent extends Function3<Object, Object, Object, Object> {
    /**
     * invoke and drawContent call each other; an implementation overrides one of them, or the call
     * never returns.
     */
    default Object invoke(Object p0, Object p1, Object p2) {
        return drawContent(p0, p1, p2);
    }

    default Object drawContent(Object p0, Object p1, Object p2) {
        return invoke(p0, p1, p2);
    }
}
