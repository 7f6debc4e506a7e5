// Stand-in for a shrunk kotlinx coroutines internal: the helpers that end a resume which cannot
// go on. Both throw, as their callers expect.
package l2;

public final class z0_2 {
    public static void t() {
        throw new IllegalStateException("Coroutine cannot be resumed");
    }

    public static void y(Object state) {
        throw new IllegalStateException("Coroutine cannot be resumed with " + state);
    }
}
