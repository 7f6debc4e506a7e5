/*
 * Binary min-heap on a lazily allocated array in which each node records its heap and slot, so a
 * node can be removed from the middle by the index it holds. add appends and sifts up. removeAt
 * moves the last node into the freed slot and sifts it up or down. swap is the only step that
 * moves nodes, and it keeps every stored index equal to the node's real slot. compareTo sets the
 * order, and the smallest node is at slot 0.
 */
package app.concurrent;

import java.util.Arrays;

/**
 * Binary min-heap of nodes that keep track of the heap they belong to and of their index in it.
 * Only poll() is synchronized.
 */
public class PriorityHeap<T extends HeapNode & Comparable<? super T>> {
    /**
     * Slots below _size hold live nodes and higher slots are null; the array stays null until the
     * first add.
     */
    public T[] items;
    /**
     * Count of live nodes, which is also the next free slot.
     */
    private volatile int _size = 0;

    public PriorityHeap() {
    }

    /**
     * The array starts with 4 slots and doubles when full, so the fifth add copies 4 slots into 8.
     */
    public final void add(T item) {
        item.setHeap(this);
        T[] items = this.items;
        if (items == null) {
            this.items = items = (T[]) new HeapNode[4];
        } else if (_size >= items.length) {
            this.items = items = Arrays.copyOf(items, _size * 2);
        }
        // Post-increment gives the old size as the new node's slot.
        int currentSize = _size++;
        items[currentSize] = item;
        item.setIndex(currentSize);
        siftUp(currentSize);
    }

    /**
     * Needs index < _size; after the decrement, _size names the last live slot, where the removed
     * node ends up.
     */
    public final T removeAt(int index) {
        T[] items = this.items;
        _size--;
        if (index < _size) {
            swap(index, _size);
            // Parent slot of the moved node; for index 0 the index > 0 test skips it.
            int j = (index - 1) / 2;
            if (index > 0 && items[index].compareTo(items[j]) < 0) {
                swap(index, j);
                siftUp(j);
            } else {
                while (true) {
                    int left = 2 * index + 1; // = (2*index+2)-1
                    if (left >= _size) break;
                    T[] current = this.items;
                    int right = left + 1; // = (2*index+2)
                    // Picks the smaller child; on a tie the left child is kept.
                    if (right < _size && current[right].compareTo(current[left]) < 0)
                        left = right;
                    if (current[index].compareTo(current[left]) <= 0) break;
                    swap(index, left);
                    index = left;
                }
            }
        }

        // The removed node now sits at _size, so its heap and index are cleared and the slot is
        // nulled.
        T result = items[_size];
        result.setHeap(null);
        result.setIndex(-1);
        items[_size] = null;
        return result;
    }

    public final T poll() {
        T result;
        synchronized (this) {
            result = _size > 0 ? removeAt(0) : null;
        }
        return result;
    }

    /**
     * Reads slot 0 without locking; it is null before the first add and after the last removal.
     */
    public final T peek() {
        T[] items = this.items;
        return items == null ? null : items[0];
    }

    public final boolean isEmpty() {
        return _size == 0;
    }

    /**
     * The parent of slot i is (i-1)/2, so child 4 compares with slot 1; equal keys stop the climb.
     */
    public final void siftUp(int index) {
        int childIndex = index;
        while (childIndex > 0) {
            T[] items = this.items;
            int parentIndex = (childIndex - 1) / 2;
            if (items[parentIndex].compareTo(items[childIndex]) <= 0) {
                break;
            }
            swap(childIndex, parentIndex);
            childIndex = parentIndex;

        }
    }

    /**
     * Rewrites both nodes' stored indexes so that removeAt can find them again.
     */
    public final void swap(int i, int j) {
        T[] items = this.items;
        T li = items[j];
        T ri = items[i];
        items[i] = li;
        items[j] = ri;
        li.setIndex(i);
        ri.setIndex(j);
    }
}
