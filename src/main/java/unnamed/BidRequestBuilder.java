package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One request for a position's ad config: which position (and for which load: its type, priority,
 * eCPM, bid strategy and the bids already in), and the callback that gets the config.
 * Built by {@link #newBuilder()} (a position load) or {@link #builder()} (a bid round).
 */
public class BidRequestBuilder {

    private static final int BID_STRATEGY_NONE = 0;

    private final String logTag;
    private final String positionId;
    private final int adPositionType;
    private final String secondaryId;
    private final double ecpm;
    private final int priority;
    private final int bidStrategyType;
    private final AdCallback2 callback;
    private final boolean enabled;
    private final boolean finished;
    private final int adType;
    private final String placementId;
    private final int level;
    private final int count;
    private final Map<String, Double> bids;
    private final String sessionId;

    private BidRequestBuilder(Builder b) {
        logTag = b.logTag;
        positionId = b.positionId;
        adPositionType = b.adPositionType;
        secondaryId = b.secondaryId;
        ecpm = b.ecpm;
        priority = b.priority;
        bidStrategyType = b.bidStrategyType;
        callback = b.callback;
        enabled = b.enabled;
        finished = b.finished;
        adType = b.adType;
        placementId = b.placementId;
        level = b.level;
        count = b.count;
        bids = b.bids;
        sessionId = AdConfigManager.getInstance().getSessionId();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Whether a position's bid strategy type is a bidding one. */
    public static boolean isBidStrategy(int bidStrategyType) {
        return bidStrategyType != BID_STRATEGY_NONE;
    }

    /** The bid strategy type as a log shows it. */
    public static String strategyName(int bidStrategyType) {
        return String.valueOf(bidStrategyType);
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public int getAdType() {
        return adType;
    }

    public AdCallback2 getCallback() {
        return callback;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRealTimeBidType() {
        return bidStrategyType;
    }

    /** The highest eCPM bid so far by ad source. */
    public Map<String, Double> getMaxBidEcpmMap() {
        return bids;
    }

    /** The ad sources that bid so far. */
    public List<String> getAdSourceIds() {
        return bids == null ? null : new java.util.ArrayList<>(bids.keySet());
    }

    /** A request its caller no longer waits for (a disabled callback): its errors are not reported. */
    public boolean isBlocked() {
        return !enabled;
    }

    public int getStgType() {
        return level;
    }

    public Double getCachePrice() {
        return ecpm > 0 ? ecpm : null;
    }

    public String getProductId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "BidRequestBuilder{positionId=" + positionId + ", adPositionType=" + adPositionType + ", priority=" + priority
                + ", bidStrategyType=" + bidStrategyType + ", count=" + count + ", finished=" + finished + "}";
    }

    public static class Builder {
        private String logTag;
        private String positionId;
        private int adPositionType;
        private String secondaryId;
        private double ecpm;
        private int priority;
        private int bidStrategyType;
        private AdCallback2 callback;
        private boolean enabled = true;
        private boolean finished;
        private int adType;
        private String placementId;
        private int level;
        private int count;
        private Map<String, Double> bids;

        public Builder setLogTag(String logTag) { this.logTag = logTag; return this; }
        /** The position id the load resolved. */
        public Builder setSubTag(String positionId) { this.positionId = positionId; return this; }
        public Builder setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; return this; }
        public Builder setSecondaryId(String secondaryId) { this.secondaryId = secondaryId; return this; }
        public Builder setEcpm(double ecpm) { this.ecpm = ecpm; return this; }
        public Builder setPriority(int priority) { this.priority = priority; return this; }
        public Builder setBidStrategyType(int bidStrategyType) { this.bidStrategyType = bidStrategyType; return this; }
        public Builder setCallback(AdCallback2 callback) { this.callback = callback; return this; }
        public Builder setEnabled(boolean enabled) { this.enabled = enabled; return this; }
        public Builder withFinished(boolean finished) { this.finished = finished; return this; }
        public Builder withAdType(int adType) { this.adType = adType; return this; }
        public Builder withPlacementId(String placementId) { this.placementId = placementId; return this; }
        public Builder withLevel(int level) { this.level = level; return this; }
        public Builder withPosition(String positionId) { this.positionId = positionId; return this; }
        public Builder withPriority(int priority) { this.priority = priority; return this; }
        public Builder withCount(int count) { this.count = count; return this; }
        public Builder withBids(Map<String, Double> bids) { this.bids = bids; return this; }
        public Builder withCallback(AdCallback2 callback) { this.callback = callback; return this; }

        public BidRequestBuilder build() {
            return new BidRequestBuilder(this);
        }
    }
}
