// Stand-in for a shrunk kotlinx coroutines internal: a stack frame that knows its caller's frame.
package f3;

public interface a_2 {
    a_2 g();
}
