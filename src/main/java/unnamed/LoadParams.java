/*
 * Gathers one load's inputs as public fields with no checks; unset fields stay null, false or 0.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * What one load of a position hands to AdLoaderFactory.loadBidAds: the position, its manager and
 * config, and how the chain is to load.
 */
public class LoadParams {
    public String positionId;
    public String sceneTag;
    /** The position loads in a bidding mode (cached, high-price or strategy pools). */
    public boolean bidMode;
    public Context context;
    /** The position's manager. */
    public Account request;
    public PositionConfigBean config;
    public AdContext listener;
    /** Milliseconds since the position's last show. */
    public long timeout;
}
