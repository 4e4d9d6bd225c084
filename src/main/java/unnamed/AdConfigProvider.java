package unnamed;

/** Gives the SDK its ad config, handed in by the host app through the SDK config. */
public interface AdConfigProvider {
}
