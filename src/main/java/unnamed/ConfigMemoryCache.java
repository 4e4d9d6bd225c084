package unnamed;

/** The position config manager's in-memory cache (the configs themselves are kept by {@link PositionCacheManager}). */
public class ConfigMemoryCache {
}
