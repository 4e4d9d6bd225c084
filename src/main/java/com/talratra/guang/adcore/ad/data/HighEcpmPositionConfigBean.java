package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * The server's high-eCPM ad pools (parsed with fastjson): the pools to keep filled, the bottom
 * pools that stand in when they are empty, and for each kind the pools the server could not give,
 * with the reason.
 */
public class HighEcpmPositionConfigBean {

    public List<SuccessPositionConfigItem> poolConfigs;

    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public List<SuccessPositionConfigItem> bottomAdPoolConfigs;

    public List<ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    public HighEcpmPositionConfigBean() {
    }

    /** Pools as one kind of them: those to keep filled and those the server could not give. */
    public HighEcpmPositionConfigBean(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** One pool: a position config, and why the server had none when it failed. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public String errorMsg;

        /** The lowest eCPM a bid for the pool may win with; null for no limit. */
        public Double bidLimitEcpm;

        /** How many loaded ads the pool keeps ready. */
        public int minCacheAdCount;

        /** The retry after a failed pool load waits from minDuration up to maxDuration seconds, in stepCount steps. */
        public int minDuration;

        public int maxDuration;

        public int stepCount;

        /** A pool the server gave (not one it failed to give). */
        public boolean isSuccess() {
            return !(this instanceof ErrorPositionConfigItem);
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
