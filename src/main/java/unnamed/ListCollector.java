/*
 * Abstract collector that reads element indices from an IndexSource into a buffer and turns that
 * buffer into its result. collect creates the buffer with newBuffer, takes its current size as an
 * index offset, calls addItem for each index until the source returns -1, then finishes with
 * build. By default the buffer is an ArrayList and build returns a new ArrayList copy of it;
 * subclasses supply addItem and may override the buffer hooks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class ListCollector implements Collector {
    public abstract void addItem(IndexSource indexSource, int index, Object buffer);

    @Override
    public Object invoke(IndexSource indexSource) {
        return collect(indexSource);
    }

    public Object build(Object state) {
        Collection buffer = (Collection) state;
        buffer.getClass();
        return new ArrayList(buffer);
    }

    public final Object collect(IndexSource indexSource) {
        descriptor().getClass();
        descriptor().getClass();
        Object buffer = newBuffer();
        // A fresh default buffer is empty, so the offset is 0 and indices pass through unchanged;
        // index 2 is added as position 2.
        int offset = startIndex(buffer);
        // Reads indices until the source signals the end with -1
        while (true) {
            int next = indexSource.nextIndex(descriptor());
            if (next == -1) {
                break;
            }
            addItem(indexSource, next + offset, buffer);
        }
        descriptor().getClass();

        // The default build copies the buffer into a new ArrayList, so the returned list is a
        // separate object from the buffer.
        return  build(buffer);
    }

    public Object newBuffer() {
        return new ArrayList();
    }

    public int startIndex(Object state) {
        Collection buffer = (Collection) state;
        buffer.getClass();
        return buffer.size();
    }

    public Iterator iteratorOf(Object state) {
        Collection buffer = (Collection) state;
        buffer.getClass();
        return buffer.iterator();
    }

    public int collectionSize(Object state) {
        Collection buffer = (Collection) state;
        buffer.getClass();
        return buffer.size();
    }
}
