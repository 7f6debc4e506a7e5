/*
 * Node contract for PriorityHeap: owning heap plus current array slot.
 */
package app.concurrent;

public interface HeapNode {
    public void setIndex(int index);

    public PriorityHeap<?> getHeap();

    public int getIndex();

    public void setHeap(PriorityHeap<?> value);
}
