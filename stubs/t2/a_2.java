// Stand-in for the Play review service's task listener, called once a task completes.
package t2;

public interface a_2 {
    void b(p_2 task);
}
