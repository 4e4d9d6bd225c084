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

    /** One pool: a position config, and why the server had none when it failed. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public String errorMsg;
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
