/*
 * Holds one AtomicBoolean, initially false, shared process-wide through a static field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GuardFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
