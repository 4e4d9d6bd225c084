/*
 * Holds one ad source's platform, credentials and bid type as public fields. Its toString prints
 * the platform and bid type but shows each credential only as present or absent.
 */
package com.talratra.guang.adcore.ad.loader.config;

/**
 * One ad network's ids as the server configures them (kept as a JSON list, keyed by platform):
 * the app id, key and secret the network's SDK starts with, and how it bids.
 */
public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;

    /**
     * A null appId, appKey or appSecret prints as false and any set value as true. platform and
     * bidType print as they are, including null.
     */
    @Override
    public String toString() {
        // ids only by presence: they are keys and secrets
        return "AdSourceIDConfig{platform=" + platform + ", appId=" + (appId != null) + ", appKey=" + (appKey != null)
                + ", appSecret=" + (appSecret != null) + ", bidType=" + bidType + "}";
    }
}
