/*
 * Thread factory that wraps each Runnable it receives in a new RunnableThread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class RunnableThreadFactory implements ThreadFactory
{
    @Override
    public final Thread newThread(final Runnable runnable)
    {
        return new RunnableThread(runnable);
    }
}
