package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲 信息流Express广告加载器
 *
 * 扩展自 CsjBiddingAd，集成穿山甲竞价广告功能
 */
public class ExpressAdLoader extends CsjBiddingAd {

    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;
    private TTNativeExpressAd expressAd;

    private View adView;
    private int width;
    private int height;

    public ExpressAdLoader(Context context, AdConfig adScene,
                           PositionConfigBean.PositionConfigItem positionConfig,
                           AdListener3 adListener, AdContainer adContainer, String TAG) {
        super(context, adScene, positionConfig, adListener, adContainer, TAG);
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot();
        createAdNative2().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailed(code + StringDecoder.decode("") + message);
                AdLogger2.logError(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);

                onLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    onLoadFailed();
                    return;
                }

                AdLogger2.logInfo(TAG, StringDecoder.decode(""));

                expressAd = list.get(0);

                // 提取媒体额外信息并应用
                applyExtras(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(ExpressAdLoader.this));

                // 设置广告交互监听器
                expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdLogger2.logError(TAG, StringDecoder.decode("") + msg);

                        onLoadFailed(code + StringDecoder.decode("") + msg);

                        onLoadFailed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adView = view;
                        ExpressAdLoader.this.width = DensityUtil.pxToDpFloat(width);
                        ExpressAdLoader.this.height = DensityUtil.pxToDpFloat(height);

                        AdLogger2.logInfo(TAG, StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };

                expressAd.setExpressInteractionListener(expressInteractionListener);
                expressAd.render();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {
            AdLogger2.logError(TAG, StringDecoder.decode(""));
            return;
        }

        if (expressAd != null) {
            // 设置回调
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(expressInteractionListener);

            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // 广告被关闭
                    if (expressAd != null) {
                        ViewHelper2.removeFromParent(expressAd.getExpressAdView());
                    }

                    // 通知监听器
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                    // 取消
                }
            });
        }

        if (adView != null && adView.getParent() == null && adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup containerView = adContainer.getContainerView();
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout adHolder = new FrameLayout(activity);
            adParams.gravity = Gravity.CENTER;
            containerView.addView(adHolder, adParams);

            if (width > 0 && height > 0) {
                // 如果有具体的宽高，使用固定宽高
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER;
                adHolder.addView(adView, layoutParams);
            } else {
                // 否则使用默认包裹内容
                adHolder.addView(adView);
            }
        }
    }

    /**
     * 获取竞价 payload
     */
    @Override
    public String getBidPayload() {
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 5);
    }

    /**
     * 获取竞价所需上下文信息
     */
    @Override
    public Object getRawResponse() throws Throwable {
        return buildBiddingJson();
    }

    @Override
    public void destroy() {
        super.destroy();

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    public AdSlot buildAdSlot() {
        int expressWidth = 320;
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup windowView = adContainer.getContainerView();
            int containerWidth = windowView.getWidth() - windowView.getPaddingLeft() - windowView.getPaddingRight();

            if (containerWidth > 0) {
                expressWidth = DensityUtil.pxToDp(containerWidth);
            }
        }

        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0.0F)
                .setImageAcceptedSize(640, 320);
        if (!TextUtils.isEmpty(adm)) {
            slotBuilder.withBid(adm);
        }

        applyAdSlotParams(slotBuilder);
        return slotBuilder.build();
    }

    public JSONObject buildBiddingJson() throws Throwable {
        return parseAdObject(expressAd);
    }
}
