package unnamed;

/** The answer that a {@link ResultListener} gets for a finished batch (no caller reads more of it than its arrival). */
public class BatchResult {
}
