/*
 * Public fields with no logic, so keys absent from the JSON leave zero, false or null. The
 * exceptions are PositionStrategy.value and ServerConfig.threshold, which start at 5000 and 500.
 * Nested lists and objects come through as given and may be null.
 */
package unnamed;

import java.util.List;

/**
 * The server's ad show config (parsed with fastjson): the switches and limits of the SDK's
 * loading and reporting, the load strategies by id, and the rules of each ad position and pool.
 */
public class AdConfig2 {

    public ConfigDetail detail;
    public List<PositionStrategy> strategies;
    public List<AdPositionItem> positionItems;
    public List<String> blockedPositions;
    public List<String> allowList;
    /** 1: the app shows ads (SdkConfigImpl.isSupported). */
    public int state;
    /** The user tags the server gave (SdkConfigImpl.getTags). */
    public List<String> tags;
    /** Percent of requests reported; null for all. */
    public Integer sampleRate;
    /**
     * A plain int, unlike sampleRate, so a missing value reads as 0.
     */
    public int requestTimeoutMs;
    /**
     * Rates arrive as strings and are not parsed here.
     */
    public String discountRateStr;
    public String feeRateStr;
    public String encodedSourceList;
    public String sessionId;
    public int maxRetry;
    public ServerConfig serverConfig;
    public AdConfigSection configSection;
    public String channelId;
    public String specialTag;

    /** The SDK's switches and limits. */
    public static class ConfigDetail {
        public boolean switchOn;
        public List<String> whitelist;
        public boolean enabled;
        /**
         * A Double rather than a double, so null tells a missing floor price apart from 0.
         */
        public Double floorPrice;
        /** Positions the switches apply to (matched ignoring case); none means all. */
        public List<String> matchList;
        public boolean blocked;
        public boolean autoFill;
        public boolean silent;
        public int statsMode;
        public int statsInterval;
        public int statsRate;
        public int statsLimit;
        public List<PositionItem> positions;
        /** How long a preloaded ad may wait, in minutes. */
        public int expiryMinutes;
        public List<PositionRule> rules;
    }

    /** How a position type loads: its flags, priority, timeout and bid code. */
    public static class PositionStrategy {
        /** The load timeout when the server names none, in milliseconds. */
        public static final int DEFAULT_TIMEOUT_MS = 5000;

        public int strategyId;
        public int loadFlags;
        public int priority;
        /** The load timeout, in milliseconds. */
        public int value = DEFAULT_TIMEOUT_MS;
        public int code;

        /**
         * Returns a strategy with zero id, flags, priority and code and the default 5000 ms
         * timeout.
         */
        public static PositionStrategy defaultInstance() {
            return new PositionStrategy();
        }
    }

    /** One ad position: its type, the sources it may load and the pools hidden on it. */
    public static class AdPositionItem {
        public int adPositionType;
        public List<String> sourceIds;
        public List<String> hiddenAdPoolIds;
    }

    /** The levels a position may load from the cache, and whether it may load part of them. */
    public static class PositionItem {
        /**
         * positionId is a String here but an int in PositionRule.
         */
        public String positionId;
        public List<Integer> levels;
        public boolean partialLoadAllowed;
    }

    /** The price a preloaded ad of a position must reach. */
    public static class PositionRule {
        public int positionId;
        public double threshold;
    }

    /** How many loaders each of the five ad slots may hold (AdSourceSelector). */
    public static class AdConfigSection {
        /**
         * Each limit reads as 0 when the server omits it.
         */
        public int slotOneLimit;
        public int slotTwoLimit;
        public int slotThreeLimit;
        public int slotFourLimit;
        public int slotFiveLimit;
    }

    /**
     * A config without a serverConfig leaves this object null rather than defaulted.
     */
    public static class ServerConfig {
        /** The eCPM above which at-risk platforms' cached ads are refreshed (RiskAdFilter). */
        public double threshold = 500;
    }
}
