package app.concurrent;

import l2.z0_2;

/**
 * t() always returns true and g() always returns null.
 */
public class ResumeStub<T> extends s3.a_2<T> implements f3.a_2 {
    @Override public final boolean t() { return true; }
    @Override public final f3.a_2 g() { return null; }
    /**
     * throw null raises NullPointerException if the preceding call returns.
     */
    @Override public void j(Object state) { z0_2.t(); throw null; }
    @Override public void C(Object state) { z0_2.y(state); throw null; }
}
