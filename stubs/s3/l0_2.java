// Stand-in for a shrunk kotlinx coroutines internal: a continuation waiting for a value.
package s3;

public interface l0_2<T> {
}
