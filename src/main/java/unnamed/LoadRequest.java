/*
 * Describes a take from a cache pool. The nested builder sets the fields and getters read them;
 * fields never set stay null or false.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * What a cache pool is asked for when a loader is taken out of it ({@link AdCachePool#acquireLoader}):
 * the key, the position and target the loader must match, the loader to pass over, and how to take it.
 */
public final class LoadRequest {

    private String cacheKey;

    private String positionName;

    private String targetKey;

    private AdLoader preferredLoader;

    private boolean filterHidden;

    private boolean strict;

    private boolean peek;

    private LoadRequest() {
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public AdLoader getPreferredLoader() {
        return preferredLoader;
    }

    /** Skips loaders whose ad is hidden (AdLoaderHelper.isHidden). */
    public boolean isFilterHidden() {
        return filterHidden;
    }

    /** Takes a loader even when the pool would only log it. */
    public boolean isStrict() {
        return strict;
    }

    /** Looks only: the loader taken is not marked used. */
    public boolean isPeek() {
        return peek;
    }

    /** Builds a request: {@code LoadRequest.builder.setKey(key)....build()}. */
    public static final class builder {

        private final LoadRequest request = new LoadRequest();

        private builder() {
        }

        /**
         * The only way to get a builder; each builder creates its own request, so the cache key is
         * always set first.
         */
        public static builder setKey(String cacheKey) {
            builder b = new builder();
            b.request.cacheKey = cacheKey;
            return b;
        }

        /**
         * Fills filterHidden, read through isFilterHidden.
         */
        public builder setFromCache(boolean filterHidden) {
            request.filterHidden = filterHidden;
            return this;
        }

        public builder setLoader(AdLoader preferredLoader) {
            request.preferredLoader = preferredLoader;
            return this;
        }

        /**
         * Fills strict, read through isStrict.
         */
        public builder setAllowEmpty(boolean strict) {
            request.strict = strict;
            return this;
        }

        /**
         * Fills peek, read through isPeek.
         */
        public builder setIncludeAll(boolean peek) {
            request.peek = peek;
            return this;
        }

        /**
         * Fills the position name the loader must match, read through getPositionName.
         */
        public builder setExcludeKey(String positionName) {
            request.positionName = positionName;
            return this;
        }

        /**
         * Fills the target key, read through getTargetKey.
         */
        public builder setExtra(String targetKey) {
            request.targetKey = targetKey;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build still
         * change that request.
         */
        public LoadRequest build() {
            return request;
        }
    }
}
