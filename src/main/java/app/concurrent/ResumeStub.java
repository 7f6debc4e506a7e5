/*
 * Kotlin coroutine subclass that also acts as a CoroutineStackFrame. Its constructor passes true
 * for initParentJob and active, so it is created active and attached to the parent job in the
 * given context. It supplies no stack trace element.
 */
package app.concurrent;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.AbstractCoroutine;
import l2.z0_2;

/**
 * isScopedCoroutine() always returns true and getCallerFrame() always returns null.
 */
public class ResumeStub<T> extends AbstractCoroutine<T> implements CoroutineStackFrame {
    public ResumeStub(CoroutineContext context) { super(context, true, true); }
    @Override public final boolean isScopedCoroutine() { return true; }
    @Override public final CoroutineStackFrame getCallerFrame() { return null; }
    @Override public final StackTraceElement getStackTraceElement() { return null; }
    @Override public void afterCompletion(Object state) { z0_2.t(); throw null; }
    @Override public void afterResume(Object state) { z0_2.y(state); throw null; }
}
