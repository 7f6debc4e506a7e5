package function;

/**
 * A function of one argument, as a view model initializer takes its creation extras.
 */
public interface ExtrasFunction<P, R> {
    R invoke(P argument);
}
