package com.talratra.guang.adcore.ad.data;

import java.util.List;

import lombok.Data;

/**
 * The server's list of ad platforms at risk (parsed with fastjson): for each platform, which of its
 * ad ids and position types, above which eCPM, and whether bidding ads too, are to be refreshed.
 */
@Data
public class AbnormalParamResp {

    private List<AbnormalParam> riskPlatforms;

    @Data
    public static class AbnormalParam {
        private String platform;
        private List<String> adIds;
        private List<Integer> adPosTypes;
        private double ecpm;
        private boolean includeBid;
    }
}
