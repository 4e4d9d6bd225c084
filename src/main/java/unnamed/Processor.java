/*
 * Turns an object into a T, given a ProcessorContext of the same type.
 */
package unnamed;

public interface Processor<T> {
    T apply(Object obj, ProcessorContext<T> context);
}
