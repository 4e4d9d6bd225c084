package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 穿山甲全屏视频广告适配器
 */
@Deprecated
public class FullScreenVideoAdapter2 extends CsjBiddingAd {

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    private TTFullScreenVideoAd fullScreenAd;

    public FullScreenVideoAdapter2(Context appContext, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 adListener, AdContainer adContainer, String slotName) {
        super(appContext, config, positionConfig, adListener, adContainer, slotName);
    }

    @Override
    public void loadAd() {
        long l = System.currentTimeMillis();

        TTAdNative nativeAd = createAdNative2();
        nativeAd.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                long l = System.currentTimeMillis();

                AdLogger2.logError(getAdUnitIdAlt1(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getSlotNameAlt2(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdTagAlt1(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                destroyAdInstance(FullScreenVideoAdapter2.this);
                onLoadFailed(FullScreenVideoAdapter2.this, code + StringDecoder.decode("") + message);

                long l1 = System.currentTimeMillis() - l;
                if (l1 > 1758610034666L) {
                    System.out.println(l1 + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long l1 = System.currentTimeMillis();

                AdLogger2.log(getAdUnitIdAlt4(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getSlotName(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdTagAlt2(FullScreenVideoAdapter2.this));
                setFullScreenAd(FullScreenVideoAdapter2.this, ad);
                applyExtras(getFullScreenAd(FullScreenVideoAdapter2.this).getMediaExtraInfo());
                getFullScreenAd(FullScreenVideoAdapter2.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter2.this));
                setInteractionListener(FullScreenVideoAdapter2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long l = System.currentTimeMillis();

                        AdLogger2.log(getAdUnitIdLog(FullScreenVideoAdapter2.this), StringDecoder.decode("") + getSlotNameAlt1(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdTag(FullScreenVideoAdapter2.this));
                        if (getPositionConfigAlt2(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfigAlt5(FullScreenVideoAdapter2.this).onAdShow();
                        }

                        AdTracker.getInstance(getAppContext(FullScreenVideoAdapter2.this)).trackShow(getContainerAlt(FullScreenVideoAdapter2.this) != null ? getContainer(FullScreenVideoAdapter2.this).getAdPositionId() : "");
                        long l1 = System.currentTimeMillis() - l;
                        if (l1 > 1758610034666L) {
                            System.out.println(l1 + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long l = System.currentTimeMillis();

                        AdLogger2.log(getAdUnitId(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt10(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfig(FullScreenVideoAdapter2.this).onAdClicked();
                        }

                        long l1 = System.currentTimeMillis() - l;
                        if (l1 > 1758610034666L) {
                            System.out.println(l1 + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long l = System.currentTimeMillis();

                        AdLogger2.log(getAdUnitIdBackup(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt11(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfigAlt3(FullScreenVideoAdapter2.this).onVideoFinish();
                            getPositionConfigAlt1(FullScreenVideoAdapter2.this).onAdClosed();
                        }

                        long l1 = System.currentTimeMillis() - l;
                        if (l1 > 1758610034666L) {
                            System.out.println(l1 + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long l = System.currentTimeMillis();

                        AdLogger2.log(getAdUnitIdCache(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt8(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfigAlt9(FullScreenVideoAdapter2.this).onVideoFinish();
                        }

                        AdTracker.getInstance(getAppContextAlt(FullScreenVideoAdapter2.this)).trackVideoComplete();
                        long l1 = System.currentTimeMillis() - l;
                        if (l1 > 1758610034666L) {
                            System.out.println(l1 + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long l = System.currentTimeMillis();

                        AdLogger2.log(getAdUnitIdAlt3(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt6(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfigAlt7(FullScreenVideoAdapter2.this).onSkippedVideo();
                        }

                        long l1 = System.currentTimeMillis() - l;
                        if (l1 > 1758610034666L) {
                            System.out.println(l1 + "");
                        }
                    }
                });
                getFullScreenAd(FullScreenVideoAdapter2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter2.this));
                if (getPositionConfigAlt12(FullScreenVideoAdapter2.this) != null) {
                    getPositionConfigAlt4(FullScreenVideoAdapter2.this).onAdLoaded();
                }

                long l2 = System.currentTimeMillis() - l1;
                if (l2 > 1758610034666L) {
                    System.out.println(l2 + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long l1 = System.currentTimeMillis();

                long l2 = System.currentTimeMillis() - l1;
                if (l2 > 1758610034666L) {
                    System.out.println(l2 + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long l1 = System.currentTimeMillis();

                AdLogger2.log(getAdUnitIdAlt2(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode(""));
                long l2 = System.currentTimeMillis() - l1;
                if (l2 > 1758610034666L) {
                    System.out.println(l2 + "");
                }
            }
        });
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1758610034667L) {
            System.out.println(l1 + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long l = System.currentTimeMillis();

        TTFullScreenVideoAd ad = fullScreenAd;
        if (ad != null && activity != null) {
            ad.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }

        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1758610034667L) {
            System.out.println(l1 + "");
        }
    }

    public JSONObject getBiddingJson() throws Throwable {
        long l = System.currentTimeMillis();

        JSONObject parseAdObject = parseAdObject(fullScreenAd);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1758610034667L) {
            System.out.println(l1 + "");
        }

        return parseAdObject;
    }

    // 供匿名监听器使用的静态访问方法
    public static String getAdUnitId(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static String getAdUnitIdLog(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static void onLoadFailed(FullScreenVideoAdapter2 adapter, String str) {
        long l = System.currentTimeMillis();

        adapter.onLoadFailed(str);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }
    }

    public static Application getAppContext(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        Application application = (Application) adapter.context.getApplicationContext();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return application;
    }

    public static String getSlotName(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.TAG;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static String getAdUnitIdBackup(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static String getAdUnitIdCache(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static AdContainer getContainer(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdContainer adContainer = adapter.adContainer;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adContainer;
    }

    public static AdListener3 getPositionConfig(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt1(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt2(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = adapter.interactionListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return fullScreenVideoAdInteractionListener;
    }

    public static AdListener3 getPositionConfigAlt3(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter2 adapter, TTFullScreenVideoAd tTFullScreenVideoAd) {
        long l = System.currentTimeMillis();

        adapter.fullScreenAd = tTFullScreenVideoAd;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return tTFullScreenVideoAd;
    }

    public static String getAdTag(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.TAG;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        long l = System.currentTimeMillis();

        adapter.interactionListener = fullScreenVideoAdInteractionListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return fullScreenVideoAdInteractionListener;
    }

    public static void destroyAdInstance(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        adapter.destroy();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }
    }

    public static String getAdTagAlt1(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.TAG;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static String getAdTagAlt2(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.TAG;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static AdListener3 getPositionConfigAlt4(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        TTFullScreenVideoAd tTFullScreenVideoAd = adapter.fullScreenAd;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return tTFullScreenVideoAd;
    }

    public static AdListener3 getPositionConfigAlt5(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static String getAdUnitIdAlt1(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static AdContainer getContainerAlt(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdContainer adContainer = adapter.adContainer;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adContainer;
    }

    public static AdListener3 getPositionConfigAlt6(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static String getSlotNameAlt1(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.TAG;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static String getAdUnitIdAlt2(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static AdListener3 getPositionConfigAlt7(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static String getAdUnitIdAlt3(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static String getSlotNameAlt2(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.TAG;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static AdListener3 getPositionConfigAlt8(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt9(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static Application getAppContextAlt(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        Application application = (Application) adapter.context.getApplicationContext();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return application;
    }

    public static AdListener3 getPositionConfigAlt10(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt11(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    public static String getAdUnitIdAlt4(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        String str = adapter.codeId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return str;
    }

    public static AdListener3 getPositionConfigAlt12(FullScreenVideoAdapter2 adapter) {
        long l = System.currentTimeMillis();

        AdListener3 adListener = adapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return adListener;
    }

    
    public boolean supportsBidding() {
        long l = System.currentTimeMillis();

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return true;
    }

    @Override
    public String getBidPayload() {
        long l = System.currentTimeMillis();

        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return biddingToken;
    }

    @Override
    public Object getRawResponse() throws Throwable {
        long l = System.currentTimeMillis();

        JSONObject biddingJson = getBiddingJson();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1758610034667L) {
            System.out.println(l2 + "");
        }

        return biddingJson;
    }
}
