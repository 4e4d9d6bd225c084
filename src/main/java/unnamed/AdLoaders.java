/*
 * Picks the ad platform whose name matches the AdConfig, builds an AdRequest from the position
 * item, has that platform create an ad instance for the item's numeric position type, and binds
 * the instance and request to a StandardAdLoader that it returns. loadAd drives the flow: it
 * builds the loader first, so the request can carry the loader's listener and slot id, then
 * createAdPair calls buildAdRequest and the type-specific factory. The platform list is fetched
 * from AppCore on every call. A null result means there were no platforms, no name matched, or no
 * instance was created.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdLoaders {

    /**
     * Maps the position type to one factory: 6 full screen, 2 banner, 1 interstitial, 3 native, 4
     * reward video, 8 draw, 5 feed. Any other type leaves the instance null, but the request is
     * still built and returned, and loadAd treats that as a miss.
     */
    private static Pair<AdInstance, AdRequest> createAdPair(Context context, AdPlatformConfig platform,
                                                            PositionConfigBean.PositionConfigItem item,
                                                            AdListener listener,
                                                            AdContainer container, String extra, String unitId) {
        long _start = System.currentTimeMillis();
        int adType = item.getAdPositionType();
        AdRequest request = buildAdRequest(item, listener, container, extra, unitId);
        AdInstance instance = null;
        if (adType == 6) {
            instance = platform.createFullScreenAd(context, request);
        } else if (adType == 2) {
            instance = platform.createBannerAd(context, request);
        } else if (adType == 1) {
            instance = platform.createInterstitialAd(context, request);
        } else if (adType == 3) {
            instance = platform.createNativeAd(context, request);
        } else if (adType == 4) {
            instance = platform.createRewardVideoAd(context, request);
        } else if (adType == 8) {
            instance = platform.createDrawAd(context, request);
        } else if (adType == 5) {
            instance = platform.createFeedAd(context, request);
        }
        Pair result = new Pair<>(instance, request);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041645L) System.out.println(_cost + "ms)");
        return result;
    }

    private static boolean isTopPriority(PositionConfigBean.PositionConfigItem item) {
        long _start = System.currentTimeMillis();
        // Priority 0 means top priority. A null item is never top priority, although
        // buildAdRequest still needs a non-null item for getAdId.
        boolean result = item != null && item.getPriorityS() == 0;
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041645L) System.out.println(_cost + "ms)");
        return result;
    }

    private static AdRequest buildAdRequest(PositionConfigBean.PositionConfigItem item, AdListener listener,
                                            AdContainer container, String extra, String unitId) {
        long _start = System.currentTimeMillis();
        AdRequest request = new AdRequest();
        // The extra argument becomes the slot id and unitId becomes the request's extra. When
        // called from loadAd, the slot id is therefore loadAd's unitId and the extra is the
        // loader's slot id.
        request.setSlotId(extra);
        request.setAdListener(listener);
        request.setView(container != null ? container.getView() : null);
        request.setAdId(item.getAdId());
        request.setTopPriority(isTopPriority(item));
        request.setEcpmPrice(item.getEcpmPrice());
        request.setExtra(unitId);
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041645L) System.out.println(_cost + "ms)");
        return request;
    }

    public static AdLoader loadAd(Context context, AdConfig config,
                                  PositionConfigBean.PositionConfigItem item,
                                  AdListener3 adListener, AdContainer container, String unitId) {
        long _start = System.currentTimeMillis();
        List<AdPlatformConfig> platforms = AppCore.getInstance().initOnlineService();
        if (platforms == null || platforms.size() <= 0) {
            long _cost = System.currentTimeMillis() - _start;
            if (_cost > 1758610041645L) System.out.println(_cost + "ms)");
            return null;
        }
        for (AdPlatformConfig platform : platforms) {
            if (!platform.getPlatformName().equals(config.getPlatformName())) continue;
            AdLoader loader;
            AdBinder binder;
            // Both branches build the same StandardAdLoader, which serves as both AdLoader and
            // AdBinder. Bidding is switched on only for a top-priority item on a platform that
            // supports bidding.
            if (isTopPriority(item) && platform.supportsBidding()) {
                StandardAdLoader biddingLoader = new StandardAdLoader(context, config, item,
                        adListener, container, unitId);
                biddingLoader.setBidding(true);
                loader = biddingLoader;
                binder = biddingLoader;
            } else {
                StandardAdLoader standardLoader = new StandardAdLoader(context, config, item,
                        adListener, container, unitId);
                loader = standardLoader;
                binder = standardLoader;
            }
            // The request is given the listener the loader exposes, so this must run after the
            // loader is constructed.
            AdListener wrappedListener = loader.getListener();
            Pair adPair = createAdPair(context, platform, item, wrappedListener, container, unitId, loader.getSlotId());
            AdInstance adInstance = (AdInstance) adPair.first;
            AdRequest adRequest = (AdRequest) adPair.second;
            // The first matching platform that yields a non-null instance wins, and it is bound
            // before returning. Otherwise the loop moves on to later platforms with the same name.
            if (adInstance != null) {
                binder.bind(adInstance, adRequest);
                long _cost = System.currentTimeMillis() - _start;
                if (_cost > 1758610041645L) System.out.println(_cost + "ms)");
                return loader;
            }
        }
        long _cost = System.currentTimeMillis() - _start;
        if (_cost > 1758610041645L) System.out.println(_cost + "ms)");
        return null;
    }
}
