/*
 * An abstract source of a Throwable, which subclasses supply through getThrowable.
 */
package unnamed;

public abstract class ErrorProvider {
    public abstract Throwable getThrowable();
}
