// Stand-in for a shrunk kotlinx coroutines internal: the coroutine base class that
// app.concurrent.ResumeStub extends.
package s3;

public abstract class a_2<T> {
    public abstract boolean t();

    public abstract f3.a_2 g();

    public abstract void j(Object state);

    public abstract void C(Object state);
}
