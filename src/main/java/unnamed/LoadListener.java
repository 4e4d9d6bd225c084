package unnamed;

/** Hears the SDK's loads, handed in through the SDK config. */
public interface LoadListener {
}
