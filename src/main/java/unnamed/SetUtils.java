/*
 * Makes read-only sets from one element or from a SetBuilder; build copies the builder, so later
 * additions never reach the result.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Builds the read-only sets settings hand out. */
public final class SetUtils {
    private SetUtils() {
    }

    public static <T> Set<T> setOf(T element) {
        return Collections.singleton(element);
    }

    public static Set build(SetBuilder builder) {
        return Collections.unmodifiableSet(new LinkedHashSet(builder));
    }
}
