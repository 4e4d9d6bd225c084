/*
 * Loads one draw-style ad through KsAdSDK's load manager once the SDK is ready, keeps the first ad
 * returned, and later attaches that ad's view to the ad container. loadAd must run before showAd,
 * because showAd does nothing while no ad is stored. Load results reach the inherited adListener
 * through onLoadSuccess or onLoadFailed. Each load also builds an interaction listener that
 * forwards clicks and shows to adListener and only logs video events. Many private helpers return
 * the same TAG or adListener field under different names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class KsDrawAdLoader extends KsBiddingAdBase {

    /**
     * Null until onDrawAdLoad delivers a usable list; each successful load replaces it with the
     * first ad.
     */
    private KsDrawAd drawAd;

    /**
     * Created anew on each successful load and set on the ad again in showAd before the view is
     * attached.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public KsDrawAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer adContainer, String dspName) {
        super(context, adConfig, positionConfigItem, listener, adContainer, dspName);
    }

    /**
     * Returns true whether or not an ad has loaded, so callers cannot use it to tell whether
     * showAd will display anything.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The getParent check stops the same view from being added twice, since Android throws
        // when a view that already has a parent is added. The container and its view must also
        // exist, otherwise the call quietly does nothing.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null
                && adContainer != null && adContainer.getContainerView() != null) {
            AdLogger2.logDebug(TAG, StringDecoder.decode("") + TAG);
            // Sets the listener again so events go to the one built by the latest load.
            drawAd.setAdInteractionListener(adInteractionListener);
            adContainer.getContainerView().addView(drawAd.getDrawView(activity));
        }
    }

    @Override
    public void loadAd() {
        // Defers the request until the inherited runWhenSdkReady lets it run.
        runWhenSdkReady(() -> loadDrawAd2());
    }

    private void loadDrawAd2() {
        // The request's scene comes from the inherited buildSceneBuilder.
        KsAdSDK.getLoadManager().loadDrawAd(buildSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger2.logInfo(getErrorTag(), StringDecoder.decode("")
                        + code + StringDecoder.decode("") + msg);
                // State is cleared before the failure is reported, so code reacting to
                // onLoadFailed sees no stale ad; the message joins the numeric code and the SDK's
                // text.
                clearState();
                notifyError(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                AdLogger2.logInfo(getAdKey(), StringDecoder.decode(""));
                // Only the first ad is used; a null list, an empty list or a null first entry all
                // take the failure branch below.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    setDrawAd(list.get(0));
                    // Media extras are applied right after the ad is stored and before any
                    // listener is attached.
                    applyExtras(getDrawAd().getMediaExtraInfo());
                    setAdListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger2.logEvent(getClickTag(), StringDecoder.decode(""));
                            // Clicks and shows reach adListener only when it is non-null; the
                            // check and the call use differently named getters that both return
                            // that same field.
                            if (getClickCheck() != null) {
                                getClickListener().onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger2.logEvent(getShowTag(), StringDecoder.decode(""));
                            if (getShowCheck() != null) {
                                getAdListenerRef().onAdShow();
                            }
                        }

                        // Video playback callbacks are only logged and are not passed on to
                        // adListener.
                        @Override
                        public void onVideoPlayStart() {
                            AdLogger2.logEvent(getPlayStartTag(), StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayError() {
                            AdLogger2.logEvent(getSceneId(), StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLogger2.logEvent(getVideoTag(), StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            AdLogger2.logEvent(getAdTag(), StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            AdLogger2.logEvent(getVideoResumeTag(), StringDecoder.decode(""));
                        }


                    });
                    // The listener just built is read back from the field, so the ad and showAd
                    // share the same instance.
                    getDrawAd().setAdInteractionListener(getDrawInteractionListener());
                    // Success is reported only when adListener is set; with no listener the ad is
                    // stored but no one is told.
                    if (getLoadCheck() != null) {
                        onLoadSuccess();
                    }
                } else {
                    // Clears state, then reports the failure through onLoadFailed.
                    onLoadFailedInternal();
                    reportError(StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * This and the other tag getters all return TAG, so every log line from this class uses one
     * tag.
     */
    private String getVideoResumeTag() {
        return TAG;
    }

    private String getVideoTag() {
        return TAG;
    }

    private void onLoadFailedInternal() {
        clearState();
    }

    private String getPlayStartTag() {
        return TAG;
    }

    private String getAdTag() {
        return TAG;
    }

    private String getSceneId() {
        return TAG;
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads a private field of the SDK ad object by reflection, and any reflection failure
        // reaches the caller as a Throwable. It returns the first entry of the template's
        // adInfoList, or null when the template is null or the list is empty.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(drawAd).field(StringDecoder.decode("")).get();
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }

    private String getAdKey() {
        return TAG;
    }

    private void releaseAd() {
        clearState();
    }

    /**
     * Public counterpart of notifyError; both forward straight to the inherited onLoadFailed.
     */
    public void reportError(String msg) {
        onLoadFailed(msg);
    }

    private String getErrorTag() {
        return TAG;
    }

    /**
     * This and the other listener getters all return the inherited adListener field.
     */
    private AdListener3 getLoadListener() {
        return adListener;
    }

    private AdListener3 getClickCheck() {
        return adListener;
    }

    /**
     * Stores the listener in the field and returns that same listener.
     */
    private KsDrawAd.AdInteractionListener setAdListener(KsDrawAd.AdInteractionListener adListener) {
        return adInteractionListener = adListener;
    }

    private AdListener3 getAdListenerRef() {
        return adListener;
    }

    private KsDrawAd setDrawAd(KsDrawAd drawAd) {
        return this.drawAd = drawAd;
    }

    private AdListener3 getShowCheck() {
        return adListener;
    }

    private String getShowTag() {
        return TAG;
    }

    private AdListener3 getClickListener() {
        return adListener;
    }

    private AdListener3 getLoadCheck() {
        return adListener;
    }

    private KsDrawAd getDrawAd() {
        return drawAd;
    }

    private String getClickTag() {
        return TAG;
    }

    private void notifyError(String msg) {
        onLoadFailed(msg);
    }

    private KsDrawAd.AdInteractionListener getDrawInteractionListener() {
        return adInteractionListener;
    }


}
