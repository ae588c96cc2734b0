/*
 * Id-indexed storage in an AtomicReferenceArray that grows on set. get returns null for ids at or
 * past the current length instead of throwing, while a negative id throws.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ResizableArray {
    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int id) {
        AtomicReferenceArray<Object> currentArray = this.array;
        if (id < currentArray.length()) {
            return currentArray.get(id);
        }
        return null;
    }

    public final void set(int id, CachedScope lifecycle) {
        AtomicReferenceArray<Object> currentArray = this.array;
        int currentSize = currentArray.length();

        if (id < currentSize) {
            currentArray.set(id, lifecycle);
        } else {
            // The array grows to at least double its size: size 4 with id 5 gives 8, and with id 9
            // gives 10. Existing entries are copied before the new array is published through the
            // volatile field.
            int newSize = Math.max(id + 1, currentSize << 1);
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newSize);
            for (int i = 0; i < currentSize; i++) {
                newArray.set(i, currentArray.get(i));
            }
            newArray.set(id, lifecycle);
            this.array = newArray;
        }
    }
}
