package app.concurrent;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class SlotBuffer {

    public final CoroutineContext context;

    /**
     * values and elements are parallel arrays of the same capacity, and count starts at 0.
     */
    public final Object[] values;

    public final ThreadContextElement<Object>[] elements;
    public int count;

    public SlotBuffer(CoroutineContext context, int capacity) {
        this.context = context;

        this.values = new Object[capacity];
        this.elements = new ThreadContextElement[capacity];
    }


}
