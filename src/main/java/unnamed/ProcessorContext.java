package unnamed;

/** What a {@link Processor} is run with. */
public interface ProcessorContext<T> {
}
