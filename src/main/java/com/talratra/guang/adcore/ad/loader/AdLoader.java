/*
 * Base of every network's ad loader: it tracks one loader's life as a status code that moves from
 * idle through loading to loaded or failed, then to shown or destroyed, and mirrors that in public
 * flags the pools and chains read. load() stamps a new request id and start time, then calls the
 * subclass's loadAd. The network answers through the listener from getListener, which routes the
 * result into onLoadSuccess or onLoadFailed and passes show, click and close events on to the
 * loader's own listener. Readiness is time-bound: a loaded ad counts as ready only until its
 * expiry minutes pass on the elapsed-time clock. Loaders link into a doubly linked waterfall, and
 * walks along it find the first ready loader or the highest-priced ready one.
 */
package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdContext;
import unnamed.AdListener;
import unnamed.AdInfo2;
import unnamed.AdContainer;
import unnamed.SessionState;
import unnamed.AdListener3;
import unnamed.AdLogger2;
import unnamed.Account;
import unnamed.AdCallback2;
import unnamed.AdLoadChain;

/**
 * One ad source of one position: it asks its network for an ad ({@link #load}), keeps what came
 * back for the cache until it expires, and shows it ({@link #show}). Loaders of a position are
 * linked in waterfall order ({@link #getNext}). The network request itself is the subclass's
 * ({@link #loadAd}); it ends in {@link #onLoadSuccess} or {@link #onLoadFailed}.
 */
public abstract class AdLoader {

    /**
     * Codes kept in status. Only load, the load callbacks, show, destroy, cancelLoad, retryLoad
     * and setStatus write it.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SHOWN = 4;
    public static final int STATUS_DESTROYED = 5;

    /**
     * A value for the state field, not for status, even though its number matches
     * STATUS_DESTROYED; the two are separate fields.
     */
    public static final int STATE_BID_WON = 5;

    /** How long a loaded ad may wait in the cache, when its config names no other time. */
    public static final int DEFAULT_EXPIRE_MINUTES = 30;

    /**
     * Taken from the concrete subclass's simple name, so each network's loader logs under its own
     * class name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected final Context context;

    protected final AdConfig adConfig;

    /**
     * May be null; every getter that reads it then returns null, 0 or "0" instead of failing.
     */
    protected PositionConfigBean.PositionConfigItem positionConfigItem;

    private PositionConfigBean positionInfo;

    protected AdListener3 adListener;

    protected AdContainer adContainer;

    protected String positionId;

    protected String logPrefix = "";

    /** The loaded ad's material, filled by the loader that gets it. */
    protected SessionState adData;

    /**
     * volatile, so a code written on one thread is seen by the next read on any other thread.
     */
    private volatile int status = STATUS_IDLE;

    /** The loaded ad's price; null while no ad is loaded. */
    public Double ecpm;

    /** An ad is loaded and waits to be shown. */
    public boolean isCached;

    /** The last load has ended, with an ad or without. */
    public boolean isFinished;

    /**
     * Bit mask tested by hasFlag. setFlags and setLoadFlags replace it whole, while setFlag ORs
     * one bit in.
     */
    private int flags;

    /**
     * elapsedRealtime of the last successful load; isExpired, getCacheTime and getTimestamp all
     * measure from it, and it stays 0 before any success.
     */
    private long loadTime;

    /**
     * isExpired multiplies this by 60_000L in long arithmetic, so the default 30 becomes 1,800,000
     * ms.
     */
    private int expireMinutes = DEFAULT_EXPIRE_MINUTES;

    /**
     * getEcpm uses this only while bidding is true and the value is above zero.
     */
    protected double bidPrice;

    protected boolean bidding;

    /**
     * Normally code:message, for example -1:no fill; reportShowFailed stores a bare message here
     * instead.
     */
    private String lastError;

    /**
     * Forward link of the waterfall; setNext writes only this side, while linkTo also sets the
     * next loader's previous.
     */
    private AdLoader next;

    private AdLoader previous;

    private AdLoader fallbackLoader;

    /** The record of this loader's requests that the SDK reports (times, source, result). */
    protected final SessionState loadInfo = new SessionState();

    /** What is known of its ad: the source from the config, the material from its network. */
    protected AdInfo2 adInfo;

    /** Where its bid stands: {@link #STATE_BID_WON} once it won. */
    protected int state;

    /** The chain (one load of a position) this loader runs in, and the position's manager. */
    private AdLoadChain chain;

    /**
     * Set by bindLoadManager; getAccount prefers it over the chain's slot.
     */
    private Account manager;

    /** The manager of the chain this loader runs in; null while it is in none. */
    public Account slot;

    public boolean started;

    /**
     * When false, canRequest and isEligible both refuse this loader.
     */
    public boolean enabled = true;

    /** Its ad is loaded and not yet shown or dropped. */
    public boolean ready;

    /**
     * Set by invalidate and updateState; no method here clears it, so isInvalid stays true even
     * after a later successful load.
     */
    public boolean expired;

    /**
     * Makes canRequest false, so startRequest(JSONObject) refuses the loader.
     */
    public boolean isBlocked;

    private boolean abnormalRefresh;

    public boolean active;

    /**
     * Set on the first success and never reset by a later failure or reload, unlike status.
     */
    public boolean loadSuccess;

    /** Its ad came out of a cache pool, not from a request of this load. */
    public boolean fromCache;

    public int rank;

    public String tag;

    public int tagId;

    /**
     * Computed once at construction from the config of that moment; getName and getKey recompute
     * it, so they follow a later setPositionConfig while this field does not.
     */
    public final String name;

    protected AdContext adContext;

    /**
     * A fresh random UUID at each load; getSessionKey pairs it with the position id.
     */
    protected String requestId;

    /**
     * Set by load and by start; isTimeout measures the running request from it.
     */
    private long requestTime;

    private long entryTime;

    /**
     * Zero or below turns off the clock check in isTimeout, leaving only markTimeout.
     */
    private long timeoutMs;

    private int sequence;

    /**
     * Counts calls to retryLoad and markRetry; nothing here resets it.
     */
    private int retryCount;

    /**
     * Set by show and by the mark methods; isEligible then rejects the loader even after a new
     * load succeeds, until setShown(false) clears it.
     */
    private boolean used;

    private boolean timedOut;

    private boolean showLimited;

    private boolean selected;

    /**
     * null means getPriority reads the config; any value set by setPriority wins over the config.
     */
    private Integer priorityOverride;

    private String targetKey;

    /**
     * With a null config item the name becomes null_null, because string concatenation turns each
     * null into "null".
     */
    public AdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener3 adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        this.adConfig = adConfig;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
        this.name = getLoaderName();
        this.adInfo = AdInfo2.of(positionConfigItem, positionId);
    }

    /** Asks the network for an ad; the answer comes back through onLoadSuccess/onLoadFailed. */
    protected abstract void loadAd();

    /** Puts the loaded ad on screen. */
    protected abstract void showAd(Activity activity);

    public final void load() {
        // A second call during a request is dropped, so one loader never has two requests running.
        // A loaded, shown, failed or idle loader may start again; isCached and ready keep their
        // old values until the new answer arrives.
        if (status == STATUS_LOADING || status == STATUS_DESTROYED) {
            return;
        }
        status = STATUS_LOADING;
        isFinished = false;
        // New id and start time for each request; isTimeout and getSessionKey read them.
        requestId = java.util.UUID.randomUUID().toString();
        requestTime = SystemClock.elapsedRealtime();
        AdLogger2.log(TAG, logPrefix + getSourceName() + " " + getAdId());
        // A subclass that throws synchronously is turned into a failure with code -1, so status
        // leaves LOADING and the listener hears onAdFailed; a null exception message becomes
        // -1:null.
        try {
            loadAd();
        } catch (RuntimeException e) {
            onLoadFailed(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Ignored after destroy, so a late network answer cannot bring back a destroyed loader.
     */
    protected void onLoadSuccess() {
        if (status == STATUS_DESTROYED) {
            return;
        }
        status = STATUS_LOADED;
        loadTime = SystemClock.elapsedRealtime();
        // The old price is cleared first because getEcpm returns any stored ecpm; the
        // recomputation then takes the bid or the config. For example, bidding with bidPrice 12.5
        // stores 12.5, while bidPrice 0 with a config price of 8.0 stores 8.0.
        ecpm = null;
        ecpm = getEcpm();
        isCached = true;
        isFinished = true;
        ready = true;
        loadSuccess = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Also ignored after destroy. Only status, lastError and isFinished change, so an earlier ad's
     * isCached, ready, loadTime and ecpm stay as they were, while isReady turns false.
     */
    protected void onLoadFailed(int code, String message) {
        if (status == STATUS_DESTROYED) {
            return;
        }
        status = STATUS_FAILED;
        // For example, code 40001 with message no fill gives 40001:no fill; the listener receives
        // this combined string, not the parts.
        lastError = code + ":" + message;
        isFinished = true;
        if (adListener != null) {
            adListener.onAdFailed(lastError);
        }
    }

    /** The load failed with no code from the network. */
    protected void onLoadFailed(String message) {
        onLoadFailed(-1, message);
    }

    /**
     * Leaves lastError as -1:null.
     */
    protected void onLoadFailed() {
        onLoadFailed(-1, null);
    }

    /**
     * Refuses unless isReady, meaning status LOADED and not expired. A refusal only calls
     * onAdShowFailed and changes no state.
     */
    public void show(Activity activity) {
        if (!isReady()) {
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        // The state changes before showAd, so a show or ready check made from inside the
        // subclass's showAd already finds the ad taken.
        status = STATUS_SHOWN;
        isCached = false;
        ready = false;
        used = true;
        showAd(activity);
    }

    /** Shows the ad into the container slot {@code position} of the chain that shows it. */
    public void show(Activity activity, int position) {
        // The position does not reach the base show; the result is the same as show(activity).
        show(activity);
    }

    /**
     * A final state: load returns at once and the load callbacks ignore everything from now on.
     * Dropping the listener also silences the getListener wrappers, which read this field at event
     * time.
     */
    public void destroy() {
        status = STATUS_DESTROYED;
        isCached = false;
        isFinished = true;
        ready = false;
        adListener = null;
    }

    /**
     * Same as destroy; notifyReleased also ends here.
     */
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

    /**
     * Replaces the item the getters read; name and adInfo keep the values built from the item
     * given to the constructor.
     */
    public void setPositionConfig(PositionConfigBean.PositionConfigItem item) {
        this.positionConfigItem = item;
    }

    /** The config of the position this loader loads for, as the factory hands it on. */
    public void setPositionConfig(PositionConfigBean positionInfo) {
        // Kept only for getPosInfo; it does not change positionConfigItem.
        this.positionInfo = positionInfo;
    }

    public PositionConfigBean getPosInfo() {
        return positionInfo;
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

    /**
     * The listener a network's ad object reports to: its load result ends this loader's load, the
     * rest goes on to the loader's listener.
     */
    public AdListener getListener() {
        // Returns a new wrapper on each call. Every callback reads adListener when the event
        // arrives, so a listener set later still receives events, and none are delivered after
        // destroy.
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoadSuccess();
            }

            @Override
            public void onAdFailed(String msg) {
                // A network failure always gets code -1, giving lastError such as -1:msg.
                onLoadFailed(-1, msg);
            }

            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdShowFailed() {
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onAdClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRewardFinish() {
                if (adListener != null) {
                    adListener.onRewardFinish();
                }
            }
        };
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

    /** The network's ad slot (unit) id. */
    public String getSlotId() {
        return getAdId();
    }

    public String getSourceId() {
        return getAdId();
    }

    /** The network's name. */
    public String getSourceName() {
        return positionConfigItem != null ? positionConfigItem.getAdPlatform() : null;
    }

    /**
     * For example, platform netA with ad id 123 gives netA_123.
     */
    public String getLoaderName() {
        return getSourceName() + "_" + getAdId();
    }

    public String getName() {
        return getLoaderName();
    }

    /** The kind of ad (splash, feed, reward video...), as its config's type code. */
    public String getAdType() {
        // Converted to a string, so a missing config gives "0" rather than null.
        return String.valueOf(positionConfigItem != null ? positionConfigItem.getAdType() : 0);
    }

    /** Its network bids on the network's server before it loads (BaseAd's loaders). */
    public boolean isServerBidding() {
        return false;
    }

    /** Marked for a reload because its platform is flagged abnormal (RiskAdFilter). */
    public void setAbnormalRefresh(boolean abnormalRefresh) {
        this.abnormalRefresh = abnormalRefresh;
    }

    public boolean isAbnormalRefresh() {
        return abnormalRefresh;
    }

    /** How this load came about, as its report gives it. */
    public void setLoadMode(int loadMode) {
        // Stored as a string in the report record, so 2 becomes "2".
        loadInfo.setLoadMode(String.valueOf(loadMode));
    }

    /** The type of the position it loads for (the int the pools key their loaders by). */
    public int getAdPosType() {
        return positionConfigItem != null ? positionConfigItem.getAdPositionType() : 0;
    }

    /** The network this loader asks. */
    public AdConfig getLoaderSource() {
        return adConfig;
    }

    /** The waterfall's order of this source (lower goes first). */
    public int getPriority() {
        // With neither an override nor a config item the priority is 0.
        if (priorityOverride != null) {
            return priorityOverride;
        }
        return positionConfigItem != null ? positionConfigItem.getPriorityS() : 0;
    }

    /** The price of this source's ad: the bid when it bid, else the configured eCPM. */
    public double getEcpm() {
        // A price stored by the last success wins. It survives show and expiry, because only the
        // next success resets it.
        if (ecpm != null) {
            return ecpm;
        }
        // A bid counts only above zero, so a bidding source still waiting for its price falls back
        // to the configured eCPM; for example, bidPrice 0 with a config price of 8.0 gives 8.0.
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

    /**
     * The expiry check is strictly greater, so 0 makes a loaded ad expire after 1 ms.
     */
    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    /** A loaded ad that waited in the cache longer than its expiry time. */
    public boolean isExpired() {
        // Only a LOADED ad can expire; shown, failed and destroyed loaders never report expiry.
        // elapsedRealtime ignores wall-clock changes, so setting the device clock moves no ad in
        // or out of expiry.
        return status == STATUS_LOADED && SystemClock.elapsedRealtime() - loadTime > expireMinutes * 60_000L;
    }

    public boolean isReady() {
        // Reads status, not the ready field, so setReady or clearCache do not change the answer
        // while status is LOADED.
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

    /**
     * Stricter than load itself, which refuses only loading or destroyed loaders; here a loaded or
     * shown loader is refused as well.
     */
    public boolean canLoad() {
        return status == STATUS_IDLE || status == STATUS_FAILED;
    }

    /**
     * True when any bit of the mask is set; for example, flags 0b0110 and flag 0b0010 give true.
     */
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

    /**
     * Sets only the forward link; linkTo also sets next's previous, which getLoaderHead follows.
     */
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

    /** The loader that shows in this one's place: its fallback when one is set, else itself. */
    public AdLoader getActualLoader() {
        return fallbackLoader != null ? fallbackLoader : this;
    }

    public AdLoader getPrevious() {
        return previous;
    }

    public void setPrevious(AdLoader previous) {
        this.previous = previous;
    }

    // ---- the chain and the position's manager this loader belongs to

    public void attach(AdLoadChain chain) {
        // slot copies chain.slot at this moment and null detaches it; getAccount instead reads
        // chain.slot again on each call.
        this.chain = chain;
        this.slot = chain != null ? chain.slot : null;
    }

    public void attachTo(AdLoadChain chain) {
        attach(chain);
    }

    public void setOwner(AdLoadChain chain) {
        attach(chain);
    }

    public void setAdChain(AdLoadChain chain) {
        attach(chain);
    }

    public void setLoadChain(AdLoadChain chain) {
        attach(chain);
    }

    public void bindController(AdLoadChain chain) {
        attach(chain);
    }

    public AdLoadChain getChain() {
        return chain;
    }

    public AdLoadChain getOwner() {
        return chain;
    }

    public AdLoadChain getOwnerChain() {
        return chain;
    }

    public AdLoadChain getSlotChain() {
        return chain;
    }

    /** Binds the loader to the position's manager before any chain runs it. */
    public void bindLoadManager(Account manager, String positionId) {
        // Also overwrites positionId, which the position-keyed getters and getSessionKey then
        // return.
        this.manager = manager;
        this.positionId = positionId;
    }

    /** The position's manager: the one bound, else the one of the chain it runs in. */
    public Account getAccount() {
        if (manager != null) {
            return manager;
        }
        return chain != null ? chain.slot : null;
    }

    public Account getManager() {
        return getAccount();
    }

    public Account getOwnerSlot() {
        return getAccount();
    }

    public Account getPreferredAccount() {
        return getAccount();
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * The loader that bids for this show when this cached one has no price yet (Account.loadAdInternal):
     * this loader, bound to the showing account and its container.
     */
    public AdLoader createBiddingLoader(Activity activity, Account account, AdContainer container,
                                        String secondaryId, AdCallback2 callback) {
        // Returns this same loader, so the cached loader and the bidding loader share status,
        // price and flags; a null container keeps the current one.
        bindLoadManager(account, positionId);
        if (container != null) {
            this.adContainer = container;
        }
        return this;
    }

    /** The loader that shows this loader's ad for {@code account}: this one, bound to the account and listener. */
    public AdLoader createShowLoader(Context context, Account account, String positionId, String placementId,
                                     AdListener3 listener) {
        // A null listener keeps the current one, and a null position id keeps this loader's own.
        if (listener != null) {
            setAdListener(listener);
        }
        bindLoadManager(account, positionId != null ? positionId : this.positionId);
        return this;
    }

    // ---- where its ad came from: the account that loaded it

    /** Loaded by a preload (its account preloads: Account.setListener). */
    public boolean isPreload() {
        // Asked of whichever account is bound at call time, so rebinding the loader changes the
        // answer; with no account it is false.
        Account account = getAccount();
        return account != null && account.canShow();
    }

    public boolean isSpider() {
        return isPreload();
    }

    /** Loaded for the ad pool (AdPoolManager's account, flag 1024). */
    public boolean isLocalAd() {
        Account account = getAccount();
        return account != null && account.isFlag1024();
    }

    /** Loaded for the high-eCPM pool (HighEcpmPositionManager's account). */
    public boolean isLocalHighAd() {
        Account account = getAccount();
        return account != null && account.isTimedOut();
    }

    /** Loaded for a pool, not for a position's own request. */
    public boolean isNoAdMarker() {
        return isLocalAd() || isLocalHighAd();
    }

    /** Loaded by a position's own request (no preload, no pool). */
    public boolean isNormalLoad() {
        // With no account all the origin checks are false, so the load counts as normal.
        return !isPreload() && !isNoAdMarker();
    }

    // ---- what it is

    public String getLoaderId() {
        return getAdId();
    }

    public String getId() {
        return getAdId();
    }

    public String getKey() {
        return getLoaderName();
    }

    public String getLabel() {
        return getLoaderName();
    }

    public String getDisplayName() {
        return getLoaderName();
    }

    public String getUniqueKey() {
        return getLoaderName();
    }

    /**
     * For example, netA:123.
     */
    public String getSourceInfo() {
        return getSourceName() + ":" + getAdId();
    }

    public String getSourceLabel() {
        return getSourceName();
    }

    public AdConfig getAdSource() {
        return adConfig;
    }

    public AdConfig getSource() {
        return adConfig;
    }

    public String getLoaderType() {
        return getAdType();
    }

    public String getAdStyle() {
        return getAdType();
    }

    public String getPlacementKey() {
        return positionId;
    }

    public String getPlacementId() {
        return positionId;
    }

    public String getPositionKey() {
        return positionId;
    }

    public String getGroupId() {
        return positionId;
    }

    public String getGroupKey() {
        return positionId;
    }

    public String getSlotName() {
        return getPositionName();
    }

    public String getVAdPosId() {
        return positionConfigItem != null ? positionConfigItem.getVAdPosId() : null;
    }

    /** The key its ad is cached under besides the position id: the virtual position id; null when none. */
    public String getCacheKey() {
        return getVAdPosId();
    }

    public String getPoolId() {
        return positionConfigItem != null ? positionConfigItem.getAdPoolId() : null;
    }

    public String getTag() {
        return tag;
    }

    public String getLoaderTag() {
        return tag;
    }

    public String getSessionTag() {
        return logPrefix;
    }

    /** The id of the current request, new at each load. */
    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return requestId;
    }

    /**
     * Before any load the request id is still null, giving pos1:null for position pos1.
     */
    public String getSessionKey() {
        return positionId + ":" + requestId;
    }

    /** The target the ad was loaded for, when the position names one. */
    public String getTargetKey() {
        return targetKey;
    }

    public void setTarget(String targetKey) {
        this.targetKey = targetKey;
    }

    public AdContext getAdContext() {
        return adContext;
    }

    public AdContext getBidInfo() {
        return adContext;
    }

    public void setAdContext(AdContext adContext) {
        this.adContext = adContext;
    }

    public Object getCallback() {
        return adListener;
    }

    public Object getCallbackRef() {
        return adListener;
    }

    // ---- the record it reports

    public SessionState getLoadInfo() {
        return loadInfo;
    }

    public SessionState getSessionState() {
        return loadInfo;
    }

    public SessionState getStatistics() {
        return loadInfo;
    }

    public SessionState getTimer() {
        return loadInfo;
    }

    // ---- order and price

    public int getRank() {
        return rank;
    }

    public int getLoadPriority() {
        return getPriority();
    }

    public int getPriority2() {
        return getPriority();
    }

    public void setPriority(int priority) {
        this.priorityOverride = priority;
    }

    /** Its place in its chain. */
    public int getSequence() {
        return sequence;
    }

    public int getOrder() {
        return sequence;
    }

    public void setIndex(int index) {
        this.sequence = index;
    }

    public double getWeight() {
        return getEcpm();
    }

    public double getScore() {
        return getEcpm();
    }

    public double getRealEcpm() {
        return getEcpm();
    }

    /** What one showing of its ad earns: the eCPM is per thousand. */
    public double getRevenue() {
        // For example, an eCPM of 25.0 gives 0.025 for one showing.
        return getEcpm() / 1000d;
    }

    /**
     * False when there is no positive bid, no stored price, and the config price is 0 or the
     * config is missing.
     */
    public boolean hasPrice() {
        return getEcpm() > 0;
    }

    public String getPriceInfo() {
        return String.valueOf(getEcpm());
    }

    public void setBiddingPrice(double price) {
        setBidPrice(price);
    }

    /** 1 for a source that bids, 0 for one with a set price. */
    public int getBidType() {
        return bidding ? 1 : 0;
    }

    public int getSourceType() {
        return getBidType();
    }

    /**
     * True for a bidding source whose price has not arrived (0 or below); among bidding sources
     * isBidReady is its exact opposite.
     */
    public boolean needsBidding() {
        return bidding && bidPrice <= 0;
    }

    public boolean isBidReady() {
        return bidding && bidPrice > 0;
    }

    public boolean hasBid() {
        return isBidReady();
    }

    public boolean isBiddingDisabled() {
        return !bidding;
    }

    public boolean isRealtime() {
        return bidding;
    }

    // ---- state

    public void start() {
        // Only restarts the clock isTimeout measures; it neither starts a load nor changes status.
        requestTime = SystemClock.elapsedRealtime();
    }

    public void startRequest() {
        load();
    }

    public void startLoad() {
        load();
    }

    /** Starts a request the dispatcher built ({@code request}: its session and data); false when this loader can't load now. */
    public boolean startRequest(JSONObject request) {
        // Needs both canRequest (not blocked, enabled, not destroyed) and canLoad (idle or
        // failed), so a loaded or loading loader gets false back and nothing starts.
        if (!canRequest() || !canLoad()) {
            return false;
        }
        load();
        return true;
    }

    /** The request of {@link #startRequest(JSONObject)} found its ad ready among the cached candidates. */
    public void onLoaded(JSONObject request) {
        // Takes the full success path, stamping loadTime, recomputing the price and telling the
        // listener, whatever status the loader had before.
        onLoadSuccess();
    }

    public void requestFill() {
        load();
    }

    public boolean isLoadable() {
        return canLoad();
    }

    public boolean canRequest() {
        return !isBlocked && enabled && status != STATUS_DESTROYED;
    }

    /**
     * Only a loading loader is reset; it returns to IDLE and counts as finished, so canLoad is
     * true again. A network answer arriving later is still taken, because the callbacks ignore
     * only destroyed loaders.
     */
    public void cancelLoad() {
        if (status == STATUS_LOADING) {
            status = STATUS_IDLE;
            isFinished = true;
        }
    }

    public void cancel() {
        cancelLoad();
    }

    /**
     * Setting IDLE first means the loading guard in load never stops this call, even while a
     * request is still running.
     */
    public void retryLoad() {
        retryCount++;
        status = STATUS_IDLE;
        load();
    }

    public void markRetry() {
        retryCount++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Only a failed loader counts, although retryLoad itself runs from any status.
     */
    public boolean isRetryable() {
        return status == STATUS_FAILED;
    }

    /**
     * Writes the code with no checks; isCached, ready, isFinished and the listener are left
     * untouched.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public int getLoadState() {
        return status;
    }

    public int getLoadStatus() {
        return status;
    }

    /**
     * Any unknown code, such as 9, reads as idle.
     */
    public String getStatusText() {
        switch (status) {
            case STATUS_LOADING:
                return "loading";
            case STATUS_LOADED:
                return "loaded";
            case STATUS_FAILED:
                return "failed";
            case STATUS_SHOWN:
                return "shown";
            case STATUS_DESTROYED:
                return "destroyed";
            default:
                return "idle";
        }
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

    /** Its loaded ad waits to be shown (what a cache pool takes in). */
    public boolean isPending() {
        return isReady();
    }

    public boolean isPendingLoad() {
        return status == STATUS_LOADING;
    }

    /**
     * Stays true after expiry, unlike isReady.
     */
    public boolean isLoaded() {
        return status == STATUS_LOADED;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    public boolean isLoadFailed() {
        return status == STATUS_FAILED;
    }

    public void reportError(String message) {
        onLoadFailed(-1, message);
    }

    public void reportError(int code, String message) {
        onLoadFailed(code, message);
    }

    public void markFailed(Account account, String message) {
        onLoadFailed(-1, message);
    }

    /**
     * Leaves status unchanged; only lastError and the listener learn of the failure.
     */
    public void reportShowFailed(Account account, String message) {
        lastError = message;
        if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    public void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** The load ran past its timeout. */
    public void markTimeout() {
        timedOut = true;
    }

    /**
     * A markTimeout flag stays set, since nothing here clears it. Otherwise only a loading request
     * with a positive timeout can time out: a timeout of 3000 with 3500 ms since requestTime gives
     * true.
     */
    public boolean isTimeout() {
        return timedOut || (status == STATUS_LOADING && timeoutMs > 0
                && SystemClock.elapsedRealtime() - requestTime > timeoutMs);
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * The time of the last success, not of the request; 0 before any success.
     */
    public long getTimestamp() {
        return loadTime;
    }

    /** When its ad came into the cache; 0 while it has none. */
    public long getCacheTime() {
        return isCached ? loadTime : 0;
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * A loader holds at most one ad, so the count is only ever 0 or 1.
     */
    public int getCacheCount() {
        return isCached ? 1 : 0;
    }

    /**
     * Clears only the flags; status stays LOADED, so isReady and getReadyLoader still see the ad.
     */
    public void clearCache() {
        isCached = false;
        ready = false;
    }

    /** 0 while its ad is fresh, 1 once it has waited past its expiry. */
    public int getStaleLevel() {
        return isExpired() ? 1 : 0;
    }

    public boolean isStale() {
        return getStaleLevel() > 0;
    }

    /**
     * True for a loader that was invalidated, has timed out in the cache, or was destroyed.
     */
    public boolean isInvalid() {
        return expired || isExpired() || status == STATUS_DESTROYED;
    }

    public boolean shouldRelease() {
        return isInvalid();
    }

    public void notifyReleased() {
        release();
    }

    /**
     * Like clearCache it leaves status alone, so isReady can still be true; isInvalid and
     * shouldRelease are what show the change.
     */
    public void invalidate() {
        expired = true;
        ready = false;
        isCached = false;
    }

    /** Rechecks the cached ad's expiry. */
    public void updateState() {
        // isCached is left as it was, unlike in invalidate.
        if (isExpired()) {
            expired = true;
            ready = false;
        }
    }

    public int getDurationMinutes() {
        return getExpireMinutes();
    }

    public boolean isDurationConfigurable() {
        return positionConfigItem != null;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowLimited(boolean showLimited) {
        this.showLimited = showLimited;
    }

    public boolean isUsed() {
        return used;
    }

    public void markUsed() {
        used = true;
    }

    public void markTaken() {
        used = true;
    }

    public void markConsumed() {
        used = true;
    }

    public void markShown() {
        used = true;
    }

    /**
     * Unlike the mark methods it can also clear used, so a loader becomes eligible again once it
     * is ready.
     */
    public void setShown(boolean shown) {
        used = shown;
    }

    public boolean isShowing() {
        return status == STATUS_SHOWN;
    }

    public boolean isLocked() {
        return isShowing();
    }

    /**
     * Ready here means isReady (status LOADED and not expired), not the ready field.
     */
    public boolean isEligible() {
        return isReady() && !used && enabled;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /** A loader that stands in for the chain's: it has a fallback set or its ad waits in a cache pool. */
    public boolean isFallback() {
        return fallbackLoader != null || fromCache;
    }

    /** A template (express) ad, rendered by its network; a network's loader says so. */
    public boolean isTemplateAd() {
        return false;
    }

    /**
     * ORs the bit in and keeps the others, whereas setFlags replaces them all.
     */
    public void setFlag(int flag) {
        flags |= flag;
    }

    public void setLoadFlags(int flags) {
        this.flags = flags;
    }

    // ---- the waterfall

    public void linkTo(AdLoader next) {
        // Sets both directions, which getLoaderHead needs to walk back; passing null ends the
        // waterfall at this loader.
        setNext(next);
        if (next != null) {
            next.setPrevious(this);
        }
    }

    /**
     * Follows previous links until one is null; a loader with no previous is its own head.
     */
    public AdLoader getLoaderHead() {
        AdLoader head = this;
        while (head.previous != null) {
            head = head.previous;
        }
        return head;
    }

    /** The first loader from this one on whose ad is ready. */
    public AdLoader getReadyLoader() {
        // Walks forward only, so loaders before this one are skipped; call it on getLoaderHead()
        // to scan the whole waterfall.
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            if (loader.isReady()) {
                return loader;
            }
        }
        return null;
    }

    public AdLoader getLoadedLoader() {
        return getReadyLoader();
    }

    /** The ready loader with the highest price from this one on. */
    public AdLoader findTopLoader() {
        // Ties keep the earlier loader because the comparison is strict: prices 10, 12, 12 pick
        // the second. Returns null when none is ready.
        AdLoader top = null;
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            if (loader.isReady() && (top == null || loader.getEcpm() > top.getEcpm())) {
                top = loader;
            }
        }
        return top;
    }

    // ---- its ad's info and bidding hooks

    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    public AdInfo2 getConfig() {
        return adInfo;
    }

    /** The network it loads from, as the load names it. */
    public AdConfig getLoadParams() {
        return adConfig;
    }

    /** Whether its network takes part in bidding; a network's loader says so. */
    public boolean isBiddingSupported() {
        return bidding;
    }

    /** The bidding is over and {@code winner} won it. */
    public void notifyBiddingWin(AdLoader winner) {
        // Only the winner marks itself, and nothing here resets state afterwards.
        if (winner == this) {
            state = STATE_BID_WON;
        }
    }

    /** The bidding is over and this loader lost it to {@code winner}. */
    public void notifyBiddingLoss(AdLoader winner) {
    }

    /** Fills {@link #adInfo} with what its network says of the loaded ad. */
    protected void fetchAdInfo() {
    }
}
