/*
 * Shows an ad from a waterfall of loaders held by a WaterfallAdLoader. It swaps in replacement
 * loaders when needed, and otherwise defers to a parent chain or reports an error to the listener.
 * doShow starts from the loader returned by peekLoader(true), or asks LoaderFactory2 for one when
 * there is none. A loader flagged as ready, timed out or served from cache is replaced by a
 * candidate from loaderList or the slot, and showAd is re-entered. Otherwise a better loader may
 * be swapped in before the result is reported for bidding or turned into a show loader. The
 * controller's fields (loaderList, loading, logBuffer, listener, bidId) carry the shared state
 * through all of this.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdChainController extends WaterfallAdLoader {
    public AdChainController(SessionInfo sessionInfo) {
        super(sessionInfo);
        // adType and placementId are read after super(sessionInfo) returns, so the prefix uses
        // whatever values the superclass constructor left in them.
        this.logPrefix = StringDecoder.decode("") + this.adType + StringDecoder.decode("") + sessionInfo.getScore() + StringDecoder.decode("") + this.placementId + StringDecoder.decode("");
    }

    /**
     * Static, with the controller passed in, so the instance showAd override can delegate here.
     * The position argument is forwarded unchanged to every nested showAd or show call.
     */
    public static void doShow(WaterfallAdLoader controller, Activity activity, int position) {
        AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
        AdLoader chainLoader = controller.peekLoader(true);
        // The best candidate is chosen from loaderList once, before this method changes any list,
        // and is only used later if the first loader must be replaced.
        AdLoader fallbackLoader = pickBestLoader(controller.loaderList);
        if (controller.loaderList.size() > 0) {
            controller.getSlot().dispatchEvent(controller.bidId);
        }
        if (chainLoader == null) {
            // Only the first element of the factory result is used. An empty array leaves
            // chainLoader null, which leads to the parent or error path further down.
            AdLoader[] loaderArr = LoaderFactory2.selectLoaders(controller.adType, controller.slot, null, true, false);
            chainLoader = loaderArr.length > 0 ? loaderArr[0] : null;
            if (chainLoader != null) {
                // loading is set before the new loader is inserted, so the controller counts as
                // busy once it holds this loader.
                controller.loading = true;
                controller.insertLoader(chainLoader);
            } else {
                AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
            }
        }
        if (chainLoader != null) {
            chainLoader.bindController(controller);
            AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
            // The flag starts as the isReady() result. Together with the timeout check below, it
            // decides whether this loader is replaced instead of shown.
            boolean isError = chainLoader.isReady();
            boolean timedOut = LoaderEntry.isTimedOut(chainLoader);
            // A loader that is neither ready nor timed out can still be diverted when its position
            // is enabled for caching and tryUseCache succeeds. The last argument passes whether
            // the loader's rank is zero.
            if (!isError && !timedOut
                    && AdLoaderCache2.isPositionEnabled(chainLoader.getConfig().getUnitId(), chainLoader.getSequence(), chainLoader.getRank() == 0)
                    && controller.tryUseCache(chainLoader)) {
                isError = true;
            }
            if (isError || timedOut) {
                AdError2 error = controller.createErrorResult(chainLoader, isError, timedOut);
                AdLogger2.logDebug(controller.logTag, controller.logPrefix + error.getCode() + StringDecoder.decode("") + chainLoader.getLoaderName());
                // The loaderList candidate takes priority. Only when there is none is chainLoader
                // removed and the slot searched instead.
                if (fallbackLoader != null) {
                    controller.loaderList.remove(fallbackLoader);
                    AdLogger2.logWithLevel(controller.logTag, controller.logPrefix + StringDecoder.decode("") + fallbackLoader.getLoaderName(), controller.logLevel);
                } else {
                    controller.removeLoader(chainLoader);
                    AdLoader nextLoader = controller.findLoaderInSlot(chainLoader.isFallback(), true);
                    // A slot lookup that returns the very loader just removed is treated as no
                    // replacement, so the same loader is not queued again.
                    fallbackLoader = nextLoader != chainLoader ? nextLoader : null;
                    if (fallbackLoader != null) {
                        AdLogger2.logWithLevel(controller.logTag, controller.logPrefix + StringDecoder.decode("") + fallbackLoader.getLoaderName(), controller.logLevel);
                    }
                }
                if (fallbackLoader != null) {
                    AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode("") + fallbackLoader.getLoaderName());
                    controller.logBuffer.append(StringDecoder.decode(""));
                    // The failed loader is handed to appendOrMove and the replacement is inserted,
                    // then showAd runs doShow again with the updated queue.
                    controller.appendOrMove(chainLoader, false);
                    controller.insertLoader(fallbackLoader);
                    controller.showAd(activity, position);
                } else {
                    AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                    // Without a replacement, the loader is marked failed in the slot with the
                    // error message and code joined together. The listener then receives the same
                    // error object.
                    String failReason = error.getMessage() + StringDecoder.decode("") + error.getCode();
                    chainLoader.markFailed(controller.getSlot(), failReason);
                    AdListener3 adListener2 = controller.listener;
                    if (adListener2 != null) {
                        adListener2.onAdError(error);
                    }
                }
                return;
            }
            AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode("") + chainLoader.getLoaderName());
            // The preferred flag is passed on to findLoaders or findLoader and steers which
            // alternative they return.
            boolean preferred = AdLoaderHelper.isPreferred(chainLoader);
            if (controller.active) {
                // results[0] is the replacement to show. results[1] is only used when notifying
                // LoaderSwitchHelper.
                AdLoader[] results = controller.findLoaders(chainLoader, preferred);
                AdLoader loader1 = results[0];
                AdLoader loader2 = results[1];
                if (loader1 != null) {
                    // Bidding loaders are released before the swap. Non-bidding ones get an event
                    // logged and dispatched under bidId instead.
                    if (chainLoader.isBidding()) {
                        chainLoader.release();
                    }
                    controller.logBuffer.append(StringDecoder.decode(""));
                    controller.removeLoader(chainLoader);
                    controller.insertLoader(loader1);
                    if (!chainLoader.isBidding()) {
                        controller.logEvent(controller.bidId, chainLoader);
                        controller.getSlot().dispatchEvent(controller.bidId);
                    }
                    if (AdLoaderHelper.shouldRetry(chainLoader)) {
                        AdReporter.reportAdWithFlag(chainLoader.getSessionState(), 1);
                    }
                    AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode("") + loader1.getEcpm() + StringDecoder.decode("") + chainLoader.getEcpm() + StringDecoder.decode(""));
                } else if (AdLoaderHelper.shouldRetry(chainLoader)) {
                    StringDecoder.decode("");
                    AdLogger2.logError(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                    AdReporter.reportAdWithFlag(chainLoader.getSessionState(), 1);
                    if (!chainLoader.isBidding()) {
                        controller.logBuffer.append(StringDecoder.decode(""));
                        controller.removeLoader(chainLoader);
                        controller.logEvent(controller.bidId, chainLoader);
                        controller.getSlot().dispatchEvent(controller.bidId);
                    } else {
                        AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                        chainLoader.release();
                    }
                    controller.loading = false;
                    AdListener3 listener = controller.listener;
                    if (listener != null) {
                        listener.onAdError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                } else {
                    AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                    // No better loader was found, so the original is kept and checked against the
                    // eCPM limit below.
                    loader1 = chainLoader;
                }
                // The switch notification fires only when a slot exists and reports the chosen
                // loader as below its eCPM limit.
                if (controller.getSlot() != null && controller.getSlot().isBelowEcpmLimit(null, loader1)) {
                    LoaderSwitchHelper.onLoaderSwitched(loader1, chainLoader, loader2);
                }
                chainLoader = loader1;
            } else {
                // The inactive path asks for a single alternative rather than a pair. Apart from
                // that, it follows the same replace, retry-fail or keep steps as the active path.
                AdLoader nextLoader2 = controller.findLoader(chainLoader, preferred);
                if (nextLoader2 != null) {
                    controller.logBuffer.append(StringDecoder.decode(""));
                    controller.removeLoader(chainLoader);
                    controller.insertLoader(nextLoader2);
                    if (!chainLoader.isBidding()) {
                        controller.logEvent(controller.bidId, chainLoader);
                        controller.getSlot().dispatchEvent(controller.bidId);
                    }
                    AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode("") + nextLoader2.getEcpm() + StringDecoder.decode("") + chainLoader.getEcpm() + StringDecoder.decode(""));
                    chainLoader = nextLoader2;
                } else if (AdLoaderHelper.shouldRetry(chainLoader)) {
                    StringDecoder.decode("");
                    AdLogger2.logError(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                    AdReporter.reportAdWithFlag(chainLoader.getSessionState(), 1);
                    if (!chainLoader.isBidding()) {
                        controller.logBuffer.append(StringDecoder.decode(""));
                        controller.removeLoader(chainLoader);
                        controller.logEvent(controller.bidId, chainLoader);
                        controller.getSlot().dispatchEvent(controller.bidId);
                    } else {
                        AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                        chainLoader.release();
                    }
                    controller.loading = false;
                    AdListener3 listener2 = controller.listener;
                    if (listener2 != null) {
                        listener2.onAdError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                } else {
                    AdLogger2.logInfo(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
                }
            }
            // A missing slot, or a loader not below the limit, sends the loader to reportBidding.
            // Otherwise a separate show loader is built from it, bound to this controller, and
            // shown.
            if (controller.getSlot() == null || !controller.getSlot().isBelowEcpmLimit(null, chainLoader)) {
                controller.reportBidding(chainLoader);
            } else {
                AdLoader createdLoader = chainLoader.createShowLoader(controller.context, controller.getSlot(), controller.getSlot().getAdPosName(), controller.placementId, controller.listener);
                createdLoader.bindController(controller);
                createdLoader.show(activity, position);
            }
        } else if (controller.parent != null) {
            AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
            controller.parent.showAd(activity, position);
        } else {
            AdLogger2.logDebug(controller.logTag, controller.logPrefix + StringDecoder.decode(""));
            controller.loading = false;
            int errorCode;
            String errorMsg;
            // Code 509 is chosen when the slot blocks this placement, and 500 for any other case
            // where no loader is available.
            if (controller.getSlot().isPlacementBlocked(controller.placementId)) {
                errorCode = 509;
                errorMsg = StringDecoder.decode("");
            } else {
                errorCode = 500;
                errorMsg = StringDecoder.decode("");
            }
            AdListener3 listener3 = controller.listener;
            if (listener3 != null) {
                listener3.onAdError(new AdError2(errorCode, errorMsg));
            }
        }
    }

    // Picks the loader with the highest eCPM, then the highest rank, then the highest order.
    private static AdLoader pickBestLoader(List<AdLoader> candidates) {
        AdLoader best = null;
        // An empty list returns null. Ties are broken by rank, then by order. For example, two
        // candidates with eCPM 5 and rank 2 and orders 1 and 3 yield the one with order 3. Exact
        // ties keep the earlier entry.
        for (AdLoader candidate : candidates) {
            if (best == null) {
                best = candidate;
            } else if (best.getEcpm() == candidate.getEcpm()) {
                if (best.getRank() == candidate.getRank()) {
                    if (best.getOrder() < candidate.getOrder()) {
                        best = candidate;
                    }
                } else if (best.getRank() < candidate.getRank()) {
                    best = candidate;
                }
            } else if (best.getEcpm() < candidate.getEcpm()) {
                best = candidate;
            }
        }
        return best;
    }

    @Override
    public boolean hasPendingLoader() {
        // The next loader needs checking only if it is bidding, failed or a fallback and is also
        // ready or timed out. In that case it is swapped for a slot loader and the check recurses
        // on the new head.
        AdLoader sticky = getNextLoader(true);
        boolean result = false;
        if (sticky != null) {
            if (sticky.isBidding() || sticky.isFailed() || sticky.isFallback()) {
                if (sticky.isReady() || LoaderEntry.isTimedOut(sticky)) {
                    // This lookup passes false where doShow passes true. Finding no loader makes
                    // the answer false, even when a parent chain exists.
                    AdLoader fb = findLoaderInSlot(sticky.isFallback(), false);
                    if (fb != null) {
                        AdLogger2.logWithLevel(this.logTag, this.logPrefix + StringDecoder.decode("") + fb.getLoaderName(), this.logLevel);
                        this.logBuffer.append(StringDecoder.decode(""));
                        removeLoader(sticky);
                        insertLoader(fb);
                        result = hasPendingLoader();
                        return result;
                    }
                    return false;
                }
            }
            // A queued loader that does not need replacing counts as pending.
            return true;
        }
        // With nothing queued locally, the answer is the parent chain's answer, or false when
        // there is no parent.
        AdLoadChain chain = this.parent;
        if (chain != null && chain.hasPendingLoader()) {
            result = true;
        }
        return result;
    }

    @Override
    public void showAd(Activity activity, int position) {
        doShow(this, activity, position);
    }
}
