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
        this.loaderManager.register(this.positionId);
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

    private void finishLoad(Boolean pe) {
        long n1 = System.currentTimeMillis();
        this.setLoaderStatus(SegmentResolver.hasEntry(this.userId, this.avatarUrl, this.getLevel()));
        this.mergeBids(this.buildPlatformWeights(), this);
        this.strategyApplied = true;
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
    }

    private void notifyResult(AdResultCallback<Boolean> pd, Boolean pe) {
        long n1 = System.currentTimeMillis();

        /* 结果回调 */
        pd.onResult(pe);

        this.onCancel();
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
    }

    private void setLoaderStatus(boolean flag) {
        long n1 = System.currentTimeMillis();
        if (this.getLoadListener() != null) {
            this.getLoadListener().onStatusChanged(this.positionId, flag);
        }
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
    }

    private Map<String, Double> buildPlatformWeights() {
        long n1 = System.currentTimeMillis();
        Map<String, Double> map = new HashMap<>();
        PositionConfigBean positionConfigBean = this.positionConfig;
        if (positionConfigBean != null && positionConfigBean.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem item : this.positionConfig.getAdConfig()) {
                map.put(item.getAdPlatform(), 0.0);
            }
        }
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
        return map;
    }

    @Override
    public void reset() {
        long n1 = System.currentTimeMillis();
        super.reset();
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
    }

    public boolean isSplashMode() {
        long n1 = System.currentTimeMillis();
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
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1758610041480L) {
                System.out.println(n2 + "");
            }
            return m;
        }
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
        return true;
    }

    @Override
    public void onCancel() {
        long n1 = System.currentTimeMillis();
        super.onCancel();
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
    }

    public boolean tryLoadAd() {
        long n1 = System.currentTimeMillis();
        if (!this.released) {
            int n2 = this.userId;
            if (n2 == 1 && !this.strategyApplied) {
                AdLogger2.info(this.logTag, this.logPrefix + StringDecoder.decode(""));
                final AdResultCallback<Boolean> pd = (AdResultCallback<Boolean>) this::finishLoad;
                Catalog v = PositionCacheManager.getAdConfig();
                if (v == null && !AdStrategyManager.getInstance().isLoaded()) {
                    final AdResultCallback<Boolean> pd2 = (AdResultCallback<Boolean>) pe -> this.notifyResult(pd, pe);
                    TaskWrapper<Boolean> lf = new TaskWrapper<Boolean>(pd2);
                    final TimeoutTask<Boolean> tf = new TimeoutTask<Boolean>(lf, 60, Boolean.FALSE);
                    tf.setOnFinish(() -> {
                        long n5 = System.currentTimeMillis();
                        AdStrategyManager.getInstance().removeCallback(tf);
                        long n6 = System.currentTimeMillis() - n5;
                        if (n6 > 1758610041480L) {
                            System.out.println(n6 + "");
                        }
                    });
                    AdStrategyManager.getInstance().addCallback(tf);
                    long n3 = System.currentTimeMillis() - n1;
                    if (n3 > 1758610041480L) {
                        System.out.println(n3 + "");
                    }
                    return true;
                }
                pd.onResult(v == null ? false : true);
            }
        }
        long n4 = System.currentTimeMillis() - n1;
        if (n4 > 1758610041480L) {
            System.out.println(n4 + "");
        }
        return false;
    }

    @Override
    public String getKey() {
        long n1 = System.currentTimeMillis();
        String stringValue = this.logTag3;
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
        return stringValue;
    }

    @Override
    public void onPreload() {
        long n1 = System.currentTimeMillis();
        if (this.getLoadListener() != null) {
            this.getLoadListener().onRecordLoaded(this.positionId, this.loadResult);
        }
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1758610041480L) {
            System.out.println(n2 + "");
        }
    }

    @Override
    public boolean shouldSkip() {
        long n1 = System.currentTimeMillis();
        if (this.tryLoadAd()) {
            final double debug = 0.0d;
            this.loadResult = SegmentResolver.SegmentRecord.create(this.avatarUrl, debug, debug, StringDecoder.decode(""));
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1758610041480L) {
                System.out.println(n2 + "");
            }
            return true;
        }
        boolean flag = super.shouldSkip();
        long n3 = System.currentTimeMillis() - n1;
        if (n3 > 1758610041480L) {
            System.out.println(n3 + "");
        }
        return flag;
    }
}
