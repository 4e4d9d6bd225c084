/*
 * Contract that each ad platform plug-in implements. It names itself and says whether it bids. It
 * is started once through initialize, which reports success and a token to the callback; getToken
 * later returns that token, or null before start. For each request it builds one AdInstance per ad
 * format from a Context and an AdRequest, and resume passes on the activity that came to the
 * front.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * An ad platform the SDK serves (a plug-in found by ProviderRegistry's ServiceLoader): its name,
 * whether it bids, its start, and the ad objects it makes for a request.
 */
public interface AdPlatformConfig {

    String getPlatformName();

    boolean supportsBidding();

    AdInstance createFullScreenAd(Context context, AdRequest request);

    AdInstance createBannerAd(Context context, AdRequest request);

    AdInstance createInterstitialAd(Context context, AdRequest request);

    AdInstance createNativeAd(Context context, AdRequest request);

    AdInstance createRewardVideoAd(Context context, AdRequest request);

    AdInstance createDrawAd(Context context, AdRequest request);

    AdInstance createFeedAd(Context context, AdRequest request);

    /** Starts the platform; it tells {@code callback} whether it started, and its token. */
    void initialize(Context context, AdConfig3 config, AdConfig.AdInitCallback callback);

    /** The token the platform's start handed back; null before it started. */
    String getToken();

    /** The app's activity came to the front. */
    void resume(Activity activity);
}
