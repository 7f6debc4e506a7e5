// Stand-in for a shrunk kotlinx coroutines internal: a coroutine context.
package e3;

public interface f_2 {
}
