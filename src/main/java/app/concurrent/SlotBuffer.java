package app.concurrent;

import e3.f_2;
import s3.l0_2;

public final class SlotBuffer {

    public final f_2 context;

    /**
     * values and continuations are parallel arrays of the same capacity, and count starts at 0.
     */
    public final Object[] values;

    public final l0_2<Object>[] continuations;
    public int count;

    public SlotBuffer(f_2 context, int capacity) {
        this.context = context;

        this.values = new Object[capacity];
        this.continuations = new l0_2[capacity];
    }


}
