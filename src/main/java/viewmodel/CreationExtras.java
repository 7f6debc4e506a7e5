package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a view model factory, by key.
 */
public abstract class CreationExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();

    public static final class Companion {
        public static final CreationExtras Empty = new CreationExtras() {
        };
    }
}
