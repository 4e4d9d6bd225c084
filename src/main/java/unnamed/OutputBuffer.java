package unnamed;

/** The buffer an {@link OutputBufferSink} writes to. */
public interface OutputBuffer {
}
