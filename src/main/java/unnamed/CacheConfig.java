/*
 * Neither class holds data; the private constructor keeps the outer class from being instantiated.
 */
package unnamed;

/** The cache configuration that {@link CacheParams} carries. */
public final class CacheConfig {

    private CacheConfig() {}

    /** The cache settings a {@link CacheParams} was made for; compared by identity. */
    public static final class Settings {}
}
