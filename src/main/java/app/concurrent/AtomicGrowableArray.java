package app.concurrent;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Array of atomic references that grows when an item is set at an index beyond its current length.
 */
public final class AtomicGrowableArray<T> {
    /**
     * Volatile so a reader that loads the field after growth sees the fully copied array, not a
     * half-filled one.
     */
    private volatile AtomicReferenceArray<T> array;

    public AtomicGrowableArray(int initialCapacity) {
        array = new AtomicReferenceArray<>(initialCapacity);
    }

    public final int capacity() {
        return array.length();
    }

    public final T getItem(int index) {
        AtomicReferenceArray<T> array = this.array;
        // Indices past the current length read as null instead of throwing.
        return index < array.length() ? array.get(index) : null;
    }

    public final void setItem(int index, T item) {
        AtomicReferenceArray<T> oldArray = this.array;
        int oldSize = oldArray.length();
        if (index < oldSize) {
            oldArray.set(index, item);
        } else {
            // grow
            int newSize = index + 1;
            // New length is the larger of double the old length and index + 1. For example, length
            // 4 and index 5 give 8, and index 20 gives 21.
            int enlargedSize = oldSize * 2;
            AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(newSize < enlargedSize ? enlargedSize : newSize);
            // copy items mapped so far
            for (int i = 0; i < oldSize; i++) {
                newArray.set(i, oldArray.get(i));
            }
            newArray.set(index, item);
            // make new array active
            this.array = newArray;
        }
    }
}
