package unnamed;

/** Something with a lifecycle ({@link Cancellable} is one). */
public interface Lifecycle2 {
}
