/*
 * Collects a position's request fields through a fluent Builder and exposes them through getters
 * to whoever sends the request. Several Builder methods come in pairs that write one field, so the
 * later call wins. build hands back the Builder's single instance rather than a copy, so a setter
 * called after build changes the request already returned, and every build from one Builder
 * returns the same object.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A request for one ad position's config, as a position manager or a bid sequence builds it
 * ({@link #newBuilder} / {@link #builder}) and the config manager sends it: the position and its
 * type, the bid strategy, the cached ad's price, the bids, and the callback told of the result.
 */
public class BidRequestBuilder {

    private String positionId;
    private String logTag;
    private String subTag;
    private String adType;
    private int adPositionType;
    private int stgType;
    private int priority;
    private int level;
    private int count;
    private String position;
    /**
     * Boxed, so it stays null until setEcpm is called; the primitive double passed there is boxed
     * on assignment.
     */
    private Double cachePrice;
    private Map<String, Double> maxBidEcpmMap;
    private List<String> adSourceIds;
    private String productId;
    private String sessionId;
    private int realTimeBidType;
    private boolean enabled = true;
    private boolean finished;
    private AdCallback2 callback;

    /**
     * Each call returns a fresh Builder and so a fresh request; builder() below is an identical
     * second entry point.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The strategy's name as the logs give it: "bid" for a bidding strategy, else "waterfall". */
    public static String strategyName(int bidStrategyType) {
        return isBidStrategy(bidStrategyType) ? "bid" : "waterfall";
    }

    /** A bid strategy type: above 0, as PositionConfigBean.isBidStrategy counts it. */
    public static boolean isBidStrategy(int bidStrategyType) {
        return bidStrategyType > 0;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public int getStgType() {
        return stgType;
    }

    public Double getCachePrice() {
        return cachePrice;
    }

    public Map<String, Double> getMaxBidEcpmMap() {
        return maxBidEcpmMap;
    }

    public List<String> getAdSourceIds() {
        return adSourceIds;
    }

    public String getProductId() {
        return productId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRealTimeBidType() {
        return realTimeBidType;
    }

    /** The position's ad is switched off: its config is not fetched again after a failure. */
    public boolean isBlocked() {
        // enabled starts true, so a request built without setEnabled(false) is never blocked.
        return !enabled;
    }

    public AdCallback2 getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        // Includes fields that have no getter, such as the log tags, level, count, position and
        // finished, so logs show the whole request. cachePrice prints as null when it was never
        // set.
        return "BidRequest{" + positionId + ", type=" + adPositionType + ", stg=" + stgType + ", tag=" + logTag
                + "/" + subTag + ", priority=" + priority + ", level=" + level + ", count=" + count
                + ", position=" + position + ", cachePrice=" + cachePrice + ", finished=" + finished + "}";
    }

    /** Builds a request; each setter has the name its caller uses. */
    public static class Builder {
        /**
         * One request per Builder, created together with it, so defaults such as enabled are in
         * place before any setter runs.
         */
        private final BidRequestBuilder request = new BidRequestBuilder();

        public Builder setLogTag(String logTag) {
            request.logTag = logTag;
            return this;
        }

        public Builder setSubTag(String subTag) {
            request.subTag = subTag;
            return this;
        }

        public Builder setAdPositionType(int adPositionType) {
            request.adPositionType = adPositionType;
            return this;
        }

        /** The position (its secondary id) the config is asked for. */
        public Builder setSecondaryId(String secondaryId) {
            // Writes the same field as withPlacementId; whichever is called last decides the
            // position.
            request.positionId = secondaryId;
            return this;
        }

        /** The price of the ad the position has cached. */
        public Builder setEcpm(double ecpm) {
            request.cachePrice = ecpm;
            return this;
        }

        /**
         * Writes the same field as withPriority.
         */
        public Builder setPriority(int priority) {
            request.priority = priority;
            return this;
        }

        public Builder setBidStrategyType(int bidStrategyType) {
            request.stgType = bidStrategyType;
            return this;
        }

        /**
         * Writes the same field as withCallback; the last call wins.
         */
        public Builder setCallback(AdCallback2 callback) {
            request.callback = callback;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            request.enabled = enabled;
            return this;
        }

        public Builder withFinished(boolean finished) {
            request.finished = finished;
            return this;
        }

        public Builder withAdType(String adType) {
            request.adType = adType;
            return this;
        }

        public Builder withPlacementId(String placementId) {
            request.positionId = placementId;
            return this;
        }

        public Builder withLevel(int level) {
            request.level = level;
            return this;
        }

        public Builder withPosition(String position) {
            request.position = position;
            return this;
        }

        public Builder withPriority(int priority) {
            request.priority = priority;
            return this;
        }

        public Builder withCount(int count) {
            request.count = count;
            return this;
        }

        /** The bids of the sources, by source: the highest price each offered. */
        public Builder withBids(Map<String, Double> bids) {
            // Keeps the caller's map itself, so later changes to that map show through
            // getMaxBidEcpmMap.
            request.maxBidEcpmMap = bids;
            return this;
        }

        public Builder withCallback(AdCallback2 callback) {
            request.callback = callback;
            return this;
        }

        public BidRequestBuilder build() {
            return request;
        }
    }
}
