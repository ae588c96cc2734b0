/*
 * Turns prefetch requests for a lazy layout into PrefetchRequest objects and hands them to the
 * content of the current node. Each request combines the node, the index, the shared queue, the
 * callback and the offset as a Timeout. A PrefetchDispatcher gets the request as a queued task and
 * is posted to its handler. Any other target schedules the request itself. With no current node,
 * nothing is scheduled and the shared no-op request is returned.
 */
package unnamed;

import android.os.Trace;

public final class LazyPrefetcher
{
    public final RequestQueue queue = new RequestQueue((byte) 17);
    public int lastOffset;
    public final KeySelector host;
    public LazyNode currentNode;

    public int count;
    public int lastIndex;

    public LazyPrefetcher(KeySelector host)
    {
        this.lastIndex = -1;
        this.lastOffset = -1;
        this.host = host;
    }

    public final LazyRequest schedulePrefetch(int index, long offset, boolean urgent, KeySelector callback)
    {
        LazyNode node = this.currentNode;
        if(node != null) {
            PrefetchTarget content = (PrefetchTarget) node.content;
            boolean isDispatcher = content instanceof PrefetchDispatcher;
            RequestQueue queue = this.queue;
            PrefetchRequest request = new PrefetchRequest(node, index, queue, callback);
            request.timeout = new Timeout(offset);
            if (isDispatcher) {
                // Urgent requests are queued with task kind 1 and others with kind 0. Apart from
                // that, the two branches match.
                if (urgent) {
                    PrefetchDispatcher dispatcher = (PrefetchDispatcher) content;
                    dispatcher.tasks.add(new PrefetchTask(1, request));
                    // The dispatcher is posted only when its scheduled flag is not already set.
                    // Requests added before it runs therefore share one post.
                    if (!dispatcher.scheduled) {
                        dispatcher.scheduled = true;
                        dispatcher.handler.post(dispatcher);
                    }
                } else {
                    PrefetchDispatcher dispatcher = (PrefetchDispatcher) content;
                    dispatcher.tasks.add(new PrefetchTask(0, request));
                    if (!dispatcher.scheduled) {
                        dispatcher.scheduled = true;
                        dispatcher.handler.post(dispatcher);
                    }
                }
            } else {
                content.schedule(request);
            }
            Trace.setCounter("compose:lazy:schedule_prefetch:index", index);
            return request;
        }
        return NoPrefetch.INSTANCE;
    }

}
