// Stand-in for the Play review service's task completion source: it holds the task that the
// review dialog's result completes.
package t2;

public final class l_2 {
    public final p_2<Object> a = new p_2<>();
}
