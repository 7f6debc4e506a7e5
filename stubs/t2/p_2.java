// Stand-in for the Play review service's task: a result that listeners get once it is set.
package t2;

import java.util.ArrayList;

public final class p_2<T> {
    private T result;
    private boolean complete;
    private final ArrayList<a_2> listeners = new ArrayList<>();

    /** Whether the task has completed. */
    public boolean b() {
        return complete;
    }

    public T a() {
        return result;
    }

    /** Completes the task with its result and tells the listeners. */
    public void d(T result) {
        this.result = result;
        complete = true;
        for (a_2 listener : listeners) {
            listener.b(this);
        }
    }

    /** Adds a listener; on a completed task it is called at once. */
    public void c(a_2 listener) {
        if (complete) {
            listener.b(this);
        } else {
            listeners.add(listener);
        }
    }
}
