package unnamed;

import android.content.Context;

/** An ad platform the SDK serves: its name, whether it bids, and the ad objects it makes for a request. */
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
}
