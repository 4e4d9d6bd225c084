/*
 * Runs one bid round for an ad chain and hands the result back to it. canStart checks whether a
 * round can begin. cancelTimeout, or the task from getTimeoutTask, then calls startBidding, which
 * runs at most once per instance. It gathers bids from the chain's loader list, arms a TIMEOUT_MS
 * timer and sends the bid request with this object as callback. The reply goes to loadAd on
 * success; onError handles a bad reply or the timer firing. Both paths end in showAd, which either
 * cancels the current chain or marks the chain ready and dispatches its next loader.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdSequenceController implements AdCallback, AdCallback2 {

    public static final int TIMEOUT_MS = 5000;
    private final String TAG;
    private final Account loader;
    private final AtomicBoolean requesting;
    private final AbstractAdChain config;
    private final Runnable timeoutTask;
    /**
     * Set only by loadAd after a valid config; it makes showAd take the cancel branch.
     */
    private volatile boolean loaded;
    /**
     * Once set, loadAd ignores any reply that arrives later.
     */
    private volatile boolean timedOut;
    private String logTag;
    private long loadStartTime;

    public AdSequenceController(AbstractAdChain config) {
        this.config = config;
        this.TAG = config.logTag;
        this.loader = config.slot;
        this.requesting = new AtomicBoolean(false);
        this.timedOut = false;

        // Runs when the position config has not arrived within TIMEOUT_MS
        this.timeoutTask = () -> {
            // onError runs while timedOut is still false, so a timeout is still reported and
            // shown; only later replies are blocked.
            this.onError(500, StringDecoder.decode(""));
            timedOut = true;
        };
    }

    private String toJson(Map<?, ?> map) {
        // With logging disabled the map is not serialized at all.
        if (map == null || !AdLogger2.isEnabled()) {
            return "";
        }
        String s = JSON.toJSONString(map);
        return s;
    }

    private boolean isLoaded() {
        boolean v = loaded;
        return v;
    }

    private void reportBid(double price, String source, String placementId) {
        new Account.AdManagerFacade(loader).updatePrice(price, source, placementId);
    }

    /**
     * Walks the loader list from headLoader and keeps the highest price for each placement id.
     * Loaders without a bid count as -1. For example, A(p1, 1.5), B(p1, 2.0) and C(p2, no bid)
     * give {p1: 2.0, p2: -1} and report 2.0 for p1. If no price exceeds 0, the reported maximum
     * stays 0 with the default id.
     */
    private Map<String, Double> collectBids() {
        Map<String, Double> map = new HashMap<>();
        AdLoader loader = config.headLoader;
        double max = 0;
        String maxPid = StringDecoder.decode("");

        while (loader != null) {
            // Loaders that are neither cached nor bidding are left out of the map entirely.
            if (!loader.isCached() && !loader.isBidding()) {
                loader = loader.getNext();
                continue;
            }

            String pid = loader.getConfig().getPlacementId();
            boolean bidded = loader.hasBid() || loader.fromCache;
            double price = bidded ? loader.getBidPrice() : -1;

            if (!map.containsKey(pid)) {
                map.put(pid, price);
            } else {
                Double val = map.get(pid);
                if (val == null) val = -1.0;
                if (price > val) {
                    map.put(pid, price);
                }
            }

            if (price > max) {
                max = price;
                maxPid = pid;
            }

            loader = loader.getNext();
        }

        reportBid(max, maxPid, config.placementId);
        return map;
    }

    private void markReady() {
        config.ready = true;
        config.loadDone = true;
    }

    private void finishLoad() {
        config.finished = true;
        AdLogger2.w(TAG, logTag + StringDecoder.decode(""));
        startBidding();
    }

    @Override
    public void onError(int code, String reason) {
        AdLogger2.d(TAG, logTag + StringDecoder.decode("") + code + StringDecoder.decode("") + reason);
        config.uiHandler.removeCallbacks(timeoutTask);

        // After a timeout, or with a missing or closed slot, only the log line and timer removal
        // happen.
        if (!timedOut && loader != null && !loader.isClosed()) {
            long now = SystemClock.uptimeMillis();
            SessionState state = new SessionState();
            state.setPageIndex(loader.hashCode());
            state.setPlacementId(config.placementId);
            state.setPositionTag(loader.getPositionTag());
            // loadStartTime is the moment sendBidResults sent the request.
            state.setLastSyncTime(loadStartTime);
            state.setCreateTime(now);
            state.setCaption2(StringDecoder.decode(""));
            state.setRank(code);
            state.setNote2(reason);
            state.setCityName(StringDecoder.decode(""));
            state.setStateBinary(loader.getStateBinary());
            state.setLevel(4);
            AdReporter.reportAdFailed(state, code, reason);
            showAd();
            return;
        }
    }

    /** The chain is destroyed: its pending config timeout is dropped. */
    @Override
    public void reset() {
        config.uiHandler.removeCallbacks(timeoutTask);
    }

    @Override
    public Runnable getTimeoutTask() {
        Runnable v = () -> finishLoad();
        return v;
    }

    @Override
    public void requestFinish() {
        // loading reflects whether any loader is left; with none, the head is cleared before the
        // load is dispatched anyway.
        AdLoader next = config.peekBestLoader();
        config.loading = next != null;

        if (!config.loading) {
            config.clearHead(true);
        }

        config.dispatchLoad();
    }

    public void showAd() {
        // This branch needs both a current chain and a successful loadAd; any other case falls
        // through to marking the chain ready.
        if (config.currentChain != null && isLoaded()) {
            AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
            config.currentChain.onCancel();
        } else {
            if (!isLoaded()) {
                AdLogger2.w(TAG, logTag + StringDecoder.decode(""));
            } else {
                AdLogger2.w(TAG, logTag + StringDecoder.decode(""));
            }

            config.loading = false;
            markReady();
            // Either the next pending loader is dispatched, or the chain is reset when none
            // remains.
            if (config.hasPendingLoader()) {
                config.dispatchLoad();
            } else {
                config.resetChain();
            }
        }
    }

    @Override
    public void loadAd(PositionConfigBean config) {
        AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
        this.config.uiHandler.removeCallbacks(timeoutTask);

        // A reply that arrives after the timeout is dropped without further reporting.
        if (timedOut) {
            AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
            return;
        }

        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
            onError(-500, StringDecoder.decode(""));
        } else if (!(this.config.currentChain instanceof AdPositionController)) {
            AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
            onError(-500, StringDecoder.decode(""));
        } else {
            AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
            // Must be set before showAd so that showAd cancels the current chain instead of
            // marking it ready.
            loaded = true;
            long duration = SystemClock.uptimeMillis() - loadStartTime;
            AdPositionController loader = (AdPositionController) this.config.currentChain;
            loader.setLoadDuration(duration);
            loader.setPositionConfig(config);
            showAd();
        }
    }

    public void startBidding() {
        // Only the first caller proceeds; the flag is never cleared here, so a second round needs
        // a new instance.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        Map<String, Double> bids = collectBids();
        new Account.AdManagerFacade(config.slot).resetDispatcher();
        // The timer is armed before the request is sent, so a reply that never arrives leads to
        // onError(500) after 5000 ms.
        config.uiHandler.postDelayed(timeoutTask, TIMEOUT_MS);
        sendBidResults(bids, this);
    }

    @Override
    public void cancelTimeout() {
        // chainStarted makes repeated calls start bidding only once.
        if (!config.chainStarted) {
            config.chainStarted = true;
            AdLogger2.d(TAG, logTag + StringDecoder.decode(""));
            startBidding();
        }
    }

    public void sendBidResults(Map<String, Double> bidData, AdCallback2 callback) {
        if (AppCore.isDebugEnabled()) {
            AdLogger2.d(TAG, logTag + StringDecoder.decode("") + toJson(bidData));
        }

        BidRequestBuilder request = BidRequestBuilder.builder()
            .withFinished(config.finished)
            .withAdType(config.adType)
            .withPlacementId(config.placementId)
            .withLevel(config.getLevel())
            .withPosition(config.slot.getAdPosName())
            .withPriority(config.slot.getPriority())
            .withCount(1)
            .withBids(bidData)
            .withCallback(callback)
            .build();

        // Recorded right before the request so that loadAd can compute the load duration from it.
        loadStartTime = SystemClock.uptimeMillis();
        AdPositionConfigManager.getInstance(config.context).loadPositionConfig(request);
    }

    @Override
    public boolean canStart() {
        // logTag is assigned here; log lines written before canStart use a null prefix.
        logTag = config.logPrefix;

        if (config.currentChain == null) {
            markReady();
        }

        AdLogger2.d(TAG, logTag + StringDecoder.decode(""));

        // An empty chain is finished at once through showAd, and false tells the caller not to
        // start.
        if (config.isChainEmpty()) {
            AdLogger2.w(TAG, logTag + StringDecoder.decode(""));
            markReady();
            showAd();
            return false;
        }
        return true;
    }



}
