package unnamed;

/**
 * The options a {@link ConfigResolver} resolves an ad config from.
 */
public interface AdLoader4 {
}
