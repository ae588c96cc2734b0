/*
 * Chooses the default DelaySupport once, at class load: the main dispatcher when a system property
 * enables it, otherwise the fallback executor.
 */
package unnamed;

public abstract class MainDispatchers {
    public static final DelaySupport defaultDelay;

    static {
        int i = SystemProps.processors;
        String str = null;
        try {
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        DelaySupport delay;
        // The fallback is chosen when the property is missing, when reading it raises
        // SecurityException, or when its value is anything other than true (ignoring case). A null
        // main dispatcher also selects the fallback.
        if (str != null ? !Boolean.parseBoolean(str) : true) {
            delay = FallbackExecutor.instance;
        } else {
            Dispatcher dispatcher = DispatcherHolder.dispatcher;
            MainDispatcher main = DefaultTextStyles.main;
            delay = main;
            MainDispatcher immediate = main.immediate;
            if (delay == null) {
                delay = FallbackExecutor.instance;
            }
        }
        defaultDelay = delay;
    }
}
