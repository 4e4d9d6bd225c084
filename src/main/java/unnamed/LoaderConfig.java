package unnamed;

/** The host app's loader settings handed to the SDK through its config. */
public interface LoaderConfig {
}
