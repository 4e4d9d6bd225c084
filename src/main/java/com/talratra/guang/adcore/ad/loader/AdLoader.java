package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import unnamed.AdConfig;
import unnamed.AdContainer;
import unnamed.SessionState;
import unnamed.AdListener3;
import unnamed.AdLogger2;

/**
 * One ad source of one position: it asks its network for an ad ({@link #load}), keeps what came
 * back for the cache until it expires, and shows it ({@link #show}). Loaders of a position are
 * linked in waterfall order ({@link #getNext}). The network request itself is the subclass's
 * ({@link #loadAd}); it ends in {@link #onLoadSuccess} or {@link #onLoadFailed}.
 */
public abstract class AdLoader {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SHOWN = 4;
    public static final int STATUS_DESTROYED = 5;

    /** How long a loaded ad may wait in the cache, when its config names no other time. */
    public static final int DEFAULT_EXPIRE_MINUTES = 30;

    protected final String TAG = getClass().getSimpleName();

    protected final Context context;

    protected final AdConfig adConfig;

    protected PositionConfigBean.PositionConfigItem positionConfigItem;

    protected AdListener3 adListener;

    protected AdContainer adContainer;

    protected final String positionId;

    protected String logPrefix = "";

    /** The loaded ad's material, filled by the loader that gets it. */
    protected SessionState adData;

    private volatile int status = STATUS_IDLE;

    /** The loaded ad's price; null while no ad is loaded. */
    public Double ecpm;

    /** An ad is loaded and waits to be shown. */
    public boolean isCached;

    /** The last load has ended, with an ad or without. */
    public boolean isFinished;

    private int flags;

    private long loadTime;

    private int expireMinutes = DEFAULT_EXPIRE_MINUTES;

    private double bidPrice;

    private boolean bidding;

    private String lastError;

    private AdLoader next;

    private AdLoader previous;

    private AdLoader fallbackLoader;

    public AdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener3 adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        this.adConfig = adConfig;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
    }

    /** Asks the network for an ad; the answer comes back through onLoadSuccess/onLoadFailed. */
    protected abstract void loadAd();

    /** Puts the loaded ad on screen. */
    protected abstract void showAd(Activity activity);

    public final void load() {
        if (status == STATUS_LOADING || status == STATUS_DESTROYED) {
            return;
        }
        status = STATUS_LOADING;
        isFinished = false;
        AdLogger2.log(TAG, logPrefix + getSourceName() + " " + getAdId());
        try {
            loadAd();
        } catch (RuntimeException e) {
            onLoadFailed(-1, String.valueOf(e.getMessage()));
        }
    }

    protected void onLoadSuccess() {
        if (status == STATUS_DESTROYED) {
            return;
        }
        status = STATUS_LOADED;
        loadTime = SystemClock.elapsedRealtime();
        ecpm = getEcpm();
        isCached = true;
        isFinished = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    protected void onLoadFailed(int code, String message) {
        if (status == STATUS_DESTROYED) {
            return;
        }
        status = STATUS_FAILED;
        lastError = code + ":" + message;
        isFinished = true;
        if (adListener != null) {
            adListener.onAdFailed(lastError);
        }
    }

    public void show(Activity activity) {
        if (!isReady()) {
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        status = STATUS_SHOWN;
        isCached = false;
        showAd(activity);
    }

    public void destroy() {
        status = STATUS_DESTROYED;
        isCached = false;
        isFinished = true;
        adListener = null;
    }

    public void release() {
        destroy();
    }

    public Context getContext() {
        return context;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfig() {
        return positionConfigItem;
    }

    public void setPositionConfig(PositionConfigBean.PositionConfigItem item) {
        this.positionConfigItem = item;
    }

    public SessionState getAdData() {
        return adData;
    }

    public AdListener3 getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener3 adListener) {
        this.adListener = adListener;
    }

    public AdContainer getAdContainer() {
        return adContainer;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionConfigItem != null ? positionConfigItem.getAdPosName() : null;
    }

    /** The network's ad unit id. */
    public String getAdId() {
        return positionConfigItem != null ? positionConfigItem.getAdId() : null;
    }

    public String getAdUnitId() {
        return getAdId();
    }

    public String getSourceId() {
        return getAdId();
    }

    /** The network's name. */
    public String getSourceName() {
        return positionConfigItem != null ? positionConfigItem.getAdPlatform() : null;
    }

    public String getLoaderName() {
        return getSourceName() + "_" + getAdId();
    }

    public String getName() {
        return getLoaderName();
    }

    /** The kind of ad (splash, feed, reward video...), as its config's type code. */
    public String getAdType() {
        return String.valueOf(positionConfigItem != null ? positionConfigItem.getAdType() : 0);
    }

    /** The network this loader asks. */
    public AdConfig getLoaderSource() {
        return adConfig;
    }

    /** The waterfall's order of this source (lower goes first). */
    public int getPriority() {
        return positionConfigItem != null ? positionConfigItem.getPriorityS() : 0;
    }

    /** The price of this source's ad: the bid when it bid, else the configured eCPM. */
    public double getEcpm() {
        if (ecpm != null) {
            return ecpm;
        }
        if (bidding && bidPrice > 0) {
            return bidPrice;
        }
        return positionConfigItem != null ? positionConfigItem.getEcpmPrice() : 0;
    }

    public double getPrice() {
        return getEcpm();
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public int getStatus() {
        return status;
    }

    public String getLastError() {
        return lastError;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    /** A loaded ad that waited in the cache longer than its expiry time. */
    public boolean isExpired() {
        return status == STATUS_LOADED && SystemClock.elapsedRealtime() - loadTime > expireMinutes * 60_000L;
    }

    public boolean isReady() {
        return status == STATUS_LOADED && !isExpired();
    }

    public boolean isAvailable() {
        return isReady();
    }

    public boolean isCached() {
        return isCached;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isDestroyed() {
        return status == STATUS_DESTROYED;
    }

    public boolean canLoad() {
        return status == STATUS_IDLE || status == STATUS_FAILED;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public AdLoader getNext() {
        return next;
    }

    public AdLoader getNextLoader() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public void setNextLoader(AdLoader next) {
        this.next = next;
    }

    /** The loader whose ad stands in when this one has none. */
    public void setFallbackLoader(AdLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    public AdLoader getPrevious() {
        return previous;
    }

    public void setPrevious(AdLoader previous) {
        this.previous = previous;
    }
}
