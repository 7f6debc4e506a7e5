// Stand-in for a shrunk lifecycle class that no served package has: a view model that is also the
// initializer function creating a new one of its own class.
package androidx.lifecycle;

import function.ExtrasFunction;

public final class y_2 extends ViewModel implements ExtrasFunction<Object, y_2> {
    public static final y_2 c = new y_2();

    @Override
    public y_2 invoke(Object extras) {
        return new y_2();
    }
}
