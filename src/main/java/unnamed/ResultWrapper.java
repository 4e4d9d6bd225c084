package unnamed;

/** A result handed to a {@link ResultCallback4}. */
public class ResultWrapper<T> {
}
