/*
 * A mutable record of one stored material, held in public fields. Only requestId also has a
 * getter.
 */
package com.talratra.guang.adcore.ad.material.repo.db;

/** One stored ad material: which request and source brought it, for which placement, and when. */
public class MaterialInfo {

    public int id;

    public String sessionId;

    public String sourceId;

    public String requestId;

    public String placementId;

    /**
     * Both time fields default to 0 until the code that stores a material sets them.
     */
    public long insertTime;

    public long insertDayInYear;

    public String getRequestId() {
        return requestId;
    }
}
