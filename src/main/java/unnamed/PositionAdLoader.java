/*
 * Drives one ad position's load chain on top of AdPositionController: the constructor registers
 * the position and builds its AdLoadManager, and shouldSkip asks tryLoadAd whether strategy setup
 * is still pending. tryLoadAd applies the position strategy either at once or, when there is no
 * cached catalog and no loaded strategy, through a timed callback queued on AdStrategyManager.
 * Applying it reports status to the host listener and merges zero weights for each configured
 * platform.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

public abstract class PositionAdLoader extends AdPositionController {

    public final PositionConfigBean positionConfig;
    public final String logTag3;
    public SegmentResolver.SegmentRecord loadResult;

    public PositionAdLoader(SessionInfo sessionInfo, PositionConfigBean positionConfig) {
        super(sessionInfo, positionConfig);
        String stringValue = StringDecoder.decode("");
        this.logTag3 = stringValue + this.adType;
        this.positionId = StringDecoder.decode("");
        this.positionConfig = positionConfig;
        // positionId is assigned just above because register receives it here.
        this.loaderManager.register(this.positionId);
        // The session comes from the token only when a token exists; otherwise null goes to the
        // manager.
        this.loaderPool = new AdLoadManager(this, positionConfig,
                sessionInfo.getToken() != null ? sessionInfo.getToken().getSession() : null, isAdValid());
    }

    /** Whether the position's strategy has been applied to this chain's loaders. */
    private boolean strategyApplied;

    /** The listener the host app handed in through the SDK config, or null. */
    private LoadListener getLoadListener() {
        AdConfig3 config = AppCore.getAdManager();
        return config != null ? config.getLoadListener() : null;
    }

    /**
     * The incoming result is not read. Every call reports status, merges the zero weights and sets
     * strategyApplied, so tryLoadAd stops entering this path.
     */
    private void finishLoad(Boolean pe) {
        this.setLoaderStatus(SegmentResolver.hasEntry(this.userId, this.avatarUrl, this.getLevel()));
        this.mergeBids(this.buildPlatformWeights(), this);
        this.strategyApplied = true;
    }

    /**
     * Used only on the deferred path: passes the result to finishLoad, then cancels this
     * controller.
     */
    private void notifyResult(AdResultCallback<Boolean> pd, Boolean pe) {
        /* 结果回调 */
        pd.onResult(pe);

        this.onCancel();
    }

    private void setLoaderStatus(boolean flag) {
        if (this.getLoadListener() != null) {
            this.getLoadListener().onStatusChanged(this.positionId, flag);
        }
    }

    /**
     * Maps each configured platform to 0.0. Repeated platforms collapse to one key, and a missing
     * config or item list yields an empty map.
     */
    private Map<String, Double> buildPlatformWeights() {
        Map<String, Double> map = new HashMap<>();
        PositionConfigBean positionConfigBean = this.positionConfig;
        if (positionConfigBean != null && positionConfigBean.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem item : this.positionConfig.getAdConfig()) {
                map.put(item.getAdPlatform(), 0.0);
            }
        }
        return map;
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Returns true when there are no results or when every stored record is null, which is logged
     * as an error. Any non-null record makes it false.
     */
    public boolean isSplashMode() {
        if (this.resultMap != null && this.resultMap.size() != 0) {
            boolean user = false;
            for (SegmentResolver.SegmentRecord record : this.resultMap.values()) {
                if (record != null) {
                    user = true;
                    break;
                }
            }

            boolean m = !user;
            if (m) {
                AdLogger2.error(this.logTag, StringDecoder.decode(""));
            }
            return m;
        }
        return true;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    public boolean tryLoadAd() {
        if (!this.released) {
            int n2 = this.userId;
            // Strategy setup runs only for userId 1 and only until finishLoad has set
            // strategyApplied.
            if (n2 == 1 && !this.strategyApplied) {
                AdLogger2.info(this.logTag, this.logPrefix + StringDecoder.decode(""));
                final AdResultCallback<Boolean> pd = (AdResultCallback<Boolean>) this::finishLoad;
                Catalog v = PositionCacheManager.getAdConfig();
                // With no cached catalog and no loaded strategy, the work is queued. The
                // TimeoutTask supplies FALSE as its default result and removes itself from
                // AdStrategyManager when it finishes.
                if (v == null && !AdStrategyManager.getInstance().isLoaded()) {
                    final AdResultCallback<Boolean> pd2 = (AdResultCallback<Boolean>) pe -> this.notifyResult(pd, pe);
                    TaskWrapper<Boolean> lf = new TaskWrapper<Boolean>(pd2);
                    final TimeoutTask<Boolean> tf = new TimeoutTask<Boolean>(lf, 60, Boolean.FALSE);
                    tf.setOnFinish(() -> {
                        AdStrategyManager.getInstance().removeCallback(tf);
                    });
                    AdStrategyManager.getInstance().addCallback(tf);
                    // True means setup is pending, and shouldSkip treats that as a reason to skip.
                    return true;
                }
                // Otherwise setup runs synchronously and the method returns false, so callers go
                // on normally.
                pd.onResult(v == null ? false : true);
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        String stringValue = this.logTag3;
        return stringValue;
    }

    @Override
    public void onPreload() {
        // loadResult is null here unless shouldSkip has stored a placeholder record.
        if (this.getLoadListener() != null) {
            this.getLoadListener().onRecordLoaded(this.positionId, this.loadResult);
        }
    }

    @Override
    public boolean shouldSkip() {
        if (this.tryLoadAd()) {
            final double debug = 0.0d;
            // While setup is pending, loadResult holds a placeholder record with both numeric
            // values at 0.0.
            this.loadResult = SegmentResolver.SegmentRecord.create(this.avatarUrl, debug, debug, StringDecoder.decode(""));
            return true;
        }
        boolean flag = super.shouldSkip();
        return flag;
    }
}
