package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoAdLoader extends CsjBiddingAd {
    private TTFullScreenVideoAd fullScreenAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem slot,
                                   AdListener3 listener, AdContainer adContainer, String tag) {
        super(context, config, slot, listener, adContainer, tag);
    }

    private AdSlot buildAdSlot4() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500f, 500f)
                .setSupportDeepLink(true)
                .setOrientation(1);
        if (!TextUtils.isEmpty(adm)) {
            builder.withBid(adm);
        }
        applyAdSlotParams(builder);
        AdSlot slot = builder.build();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlot slot = buildAdSlot4();
        TTAdNative adNative = createAdNative2();
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logError(getSlotTagLabel(FullScreenVideoAdLoader.this),
                        this.toString() + StringCodec.decode("") + getSourceTag(FullScreenVideoAdLoader.this) + StringCodec.decode("") + getCodeIdName(FullScreenVideoAdLoader.this) + StringCodec.decode("") + code + StringCodec.decode("") + message);
                resetState(FullScreenVideoAdLoader.this);
                reportLoadFailure(FullScreenVideoAdLoader.this, code + StringCodec.decode("") + message);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610034656L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long loadStart = System.currentTimeMillis();
                AdLogger2.logInfo(getTagValueText(FullScreenVideoAdLoader.this),
                        this.toString() + StringCodec.decode("") + getSourceLabel(FullScreenVideoAdLoader.this) + StringCodec.decode("") + getCodeIdLabel(FullScreenVideoAdLoader.this));
                setFullScreenAd(FullScreenVideoAdLoader.this, ad);
                applyExtras(getFullScreenAd(FullScreenVideoAdLoader.this).getMediaExtraInfo());
                getFullScreenAd(FullScreenVideoAdLoader.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdLoader.this));
                setInteractionListener(FullScreenVideoAdLoader.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger2.logInfo(getSlotTagCopy(FullScreenVideoAdLoader.this), StringCodec.decode("") + getSourceName(FullScreenVideoAdLoader.this) + StringCodec.decode("") + getCodeId(FullScreenVideoAdLoader.this));
                        if (getListenerCopy(FullScreenVideoAdLoader.this) != null) {
                            getAdListenerAlt(FullScreenVideoAdLoader.this).onAdShow();
                        }
                        AdTracker.getTracker(getApplication(FullScreenVideoAdLoader.this))
                                .setContainerId(getAdCallbackAlt(FullScreenVideoAdLoader.this) != null ? getAdCallback(FullScreenVideoAdLoader.this).getContainerId() : "");
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1758610034656L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger2.logInfo(getSlotTag(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerHandle(FullScreenVideoAdLoader.this) != null) {
                            getListenerRef(FullScreenVideoAdLoader.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1758610034656L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger2.logInfo(getAdTag(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerSource(FullScreenVideoAdLoader.this) != null) {
                            getLoaderListener(FullScreenVideoAdLoader.this).onAdClosed();
                            getAdListener(FullScreenVideoAdLoader.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1758610034656L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger2.logInfo(getTagName(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerHolder(FullScreenVideoAdLoader.this) != null) {
                            getListenerWrapper(FullScreenVideoAdLoader.this).onVideoFinish();
                        }
                        AdTracker.getTracker(getAppContext(FullScreenVideoAdLoader.this)).trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1758610034656L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger2.logInfo(getTagLabel(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerAlt(FullScreenVideoAdLoader.this) != null) {
                            getListenerProxy(FullScreenVideoAdLoader.this).onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1758610034656L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                getFullScreenAd(FullScreenVideoAdLoader.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdLoader.this));
                if (getListenerSink(FullScreenVideoAdLoader.this) != null) {
                    getAdListenerRef(FullScreenVideoAdLoader.this).onAdLoaded();
                }
                long loadElapsed = System.currentTimeMillis() - loadStart;
                if (loadElapsed > 1758610034656L) {
                    System.out.println(loadElapsed + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getSlotTagText(FullScreenVideoAdLoader.this), this.toString() + StringCodec.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610034656L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610034656L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public Object getRawResponse() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = toBiddingJson();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    @Override
    public String getBidPayload() {
        long currentTimeMillis = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 8);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    public JSONObject toBiddingJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = parseAdObject(fullScreenAd);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return object;
    }

    
    public boolean isValid() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public static AdListener3 getAdListenerRef(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getAdListener(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getListenerRef(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getCodeIdName(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String id = ref.codeId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static String getSourceTag(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String label = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return label;
    }

    public static void reportLoadFailure(FullScreenVideoAdLoader ref, String code) {
        long currentTimeMillis = System.currentTimeMillis();
        ref.onLoadFailed(code);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getSlotTagLabel(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static void resetState(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        ref.clearState();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdLoader ref, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        ref.interactionListener = listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = ref.interactionListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static Application getApplication(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        Application application = (Application) ref.context.getApplicationContext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return application;
    }

    public static AdListener3 getAdListenerAlt(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getListenerHandle(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getListenerSource(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdContainer getAdCallbackAlt(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer adContainer = ref.adContainer;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return adContainer;
    }

    public static AdListener3 getListenerAlt(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getListenerSink(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getTagLabel(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getSlotTag(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static AdListener3 getLoaderListener(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getListenerProxy(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getTagName(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static AdListener3 getListenerCopy(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getCodeIdLabel(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String id = ref.codeId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static AdContainer getAdCallback(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer adContainer = ref.adContainer;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return adContainer;
    }

    public static String getCodeId(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String id = ref.codeId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    public static AdListener3 getListenerHolder(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd ad = ref.fullScreenAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static AdListener3 getListenerWrapper(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 listener = ref.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getTagValueText(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getSourceLabel(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String label = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return label;
    }

    public static Application getAppContext(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        Application application = (Application) ref.context.getApplicationContext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return application;
    }

    public static String getSlotTagCopy(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getSlotTagText(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdLoader ref, TTFullScreenVideoAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        ref.fullScreenAd = ad;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static String getAdTag(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getSourceName(FullScreenVideoAdLoader ref) {
        long currentTimeMillis = System.currentTimeMillis();
        String label = ref.TAG;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1758610034657L) {
            System.out.println(elapsed + "");
        }
        return label;
    }
}
