/*
 * Holds the preload settings as plain public fields that the JSON parser fills by name: a queue
 * size and a list of position id pairs.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** The server's preload config (parsed with fastjson): how many ads to load at once, and which positions. */
public class PreLoadBean {

    public int adLoadQueueSize;

    public List<AdConfigBean> positionList;

    /** One position to preload: its ad position id and virtual position id. */
    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
