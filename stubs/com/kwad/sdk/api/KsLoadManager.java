// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Every load here posts onError with NO_AD to its listener on the main thread and never calls a
 * load callback, whereas the Kuaishou SDK requests ads and reports them through those callbacks.
 */
public class KsLoadManager {
    static final int NO_AD = 40003;
    static final String NO_AD_MSG = "no ad";

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        default void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads) {
        }

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        default void onRewardVideoResult(List<KsRewardVideoAd> ads) {
        }

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    KsLoadManager() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    /** No bidding takes place: the token is empty. */
    public String getBidRequestToken(KsScene scene) {
        return "";
    }
}
