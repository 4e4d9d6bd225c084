/*
 * Picks one ad loader from the chain's loaderList and shows it, swapping in another loader when
 * the best one cannot be shown. showAd peeks the best loader, or asks LoaderFactory2 for one when
 * the chain is empty, and tries a cache when that loader is neither ready nor timed out. It then
 * shows a replacement, shows the loader itself, reports an error, or re-enters itself with another
 * loader. hasPendingLoader and pollValidLoader read and trim the same list. Calling removeLoader
 * and then insertLoader is how a loader is repositioned in this chain.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class WaterfallAdController extends AbstractAdChain {

    /**
     * logPrefix is built once, after super(sessionInfo), and goes before most log messages below;
     * adType, score and priority are copied into the string here, so later changes to them do not
     * show in the prefix.
     */
    public WaterfallAdController(SessionInfo sessionInfo) {
        super(sessionInfo);
        this.logPrefix = StringDecoder.decode("") + adType + StringDecoder.decode("")
                + sessionInfo.getScore() + StringDecoder.decode("") + priority + StringDecoder.decode("");
    }

    @Override
    public void onLoaderReplaced(AdLoader replacement, AdLoader target) {
        if (target != null) {
            if (target.getChain() != null) {
                logBuffer.append(StringDecoder.decode(""));
                // target is removed from the chain it reports through getChain(), which need not
                // be this one.
                target.getChain().removeLoader(target);
            }
            if (!target.isDestroyed()) {
                logEvent(bidId, target);
            }
        }
        // A destroyed replacement is neither moved nor logged; a live one is taken out and
        // inserted again so insertLoader places it anew.
        if (!replacement.isDestroyed()) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoader(replacement);
            logEvent(bidId, replacement);
            insertLoader(replacement);
        }
    }

    @Override
    public boolean hasPendingLoader() {
        AdLoader nextLoader = peekBestLoader();
        if (nextLoader != null) {
            AdLoader replaceLoader;
            if ((nextLoader.isDestroyed() || nextLoader.isExpired() || nextLoader.isFallback())
                    && (nextLoader.isReady() || LoaderEntry.isTimedOut(nextLoader))) {
                replaceLoader = findLoaderInSlot(nextLoader.isFallback(), false);
                if (replaceLoader != null) {
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + replaceLoader.getLoaderId(), logEnabled);
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoader(nextLoader);
                    insertLoader(replaceLoader);
                    // The check runs again on whatever is now best, since the inserted replacement
                    // may itself need replacing.
                    boolean hasPendingLoader = hasPendingLoader();
                    return hasPendingLoader;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int requestId) {
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""), logEnabled);

        AdLoader displayLoader = peekBestLoader();
        if (displayLoader == null) {
            // Only when the chain has nothing does the factory supply a loader; loading is set
            // true only on this path.
            AdLoader[] loadedLoaders = LoaderFactory2.selectLoaders(adType, slot, null, true, false);
            if (loadedLoaders.length > 0) {
                displayLoader = loadedLoaders[0];
            }
            if (displayLoader != null) {
                loading = true;
                insertLoader(displayLoader);
            } else {
                AdLogger2.logError(logTag, logPrefix + StringDecoder.decode(""));
            }
        }

        // pluginLoader is the first list entry that is neither ready nor timed out; ready or
        // timed-out entries ahead of it are dropped from the list as a side effect, before
        // displayLoader is examined.
        AdLoader pluginLoader = pollValidLoader();
        if (displayLoader != null) {
            displayLoader.attach(this);
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""), logEnabled);

            boolean displayReady = displayLoader.isReady();
            boolean displayExpired = LoaderEntry.isTimedOut(displayLoader);
            // Example: ready=false and timedOut=false gives shouldTryCache=true; if either flag is
            // true the cache is skipped.
            boolean shouldTryCache = !displayReady && !displayExpired;
            // The cache is consulted only when it is enabled for this posId and sequence, with the
            // last argument true when sourceType is 0.
            if (shouldTryCache && AdLoaderCache2.isPositionEnabled(
                    displayLoader.getConfig().getPosId(), displayLoader.getSequence(),
                    displayLoader.getSourceType() == 0)) {
                displayReady = tryUseCache(displayLoader);
            }

            // A loader still waiting (not ready, not timed out) is handed off to another loader; a
            // ready or timed-out one goes to the else branch further down.
            if (!displayReady && !displayExpired) {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + displayLoader.getLoaderId());
                boolean showBidding = AdLoaderHelper.isBidding(displayLoader);
                // When the chain is not active, a single alternative comes from findLoader; when
                // active, findLoaders returns a pair.
                if (!active) {
                    // If displayLoader compares lower than pluginLoader, the plugin loader is
                    // repositioned and becomes the candidate.
                    if (compareLoaders(displayLoader, pluginLoader) < 0) {
                        logBuffer.append(StringDecoder.decode(""));
                        removeLoader(pluginLoader);
                        insertLoader(pluginLoader);
                        displayLoader = pluginLoader;
                    }
                    AdLoader nextLoader = findLoader(displayLoader, showBidding);
                    if (nextLoader != null) {
                        logBuffer.append(StringDecoder.decode(""));
                        removeLoader(displayLoader);
                        insertLoader(nextLoader);
                        // The outgoing loader is logged and the slot notified with bidId only
                        // while it is still alive.
                        if (!displayLoader.isDestroyed()) {
                            logEvent(bidId, displayLoader);
                            getSlot().dispatchEvent(bidId);
                        }
                        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getName()
                                + StringDecoder.decode("") + displayLoader.getName() + StringDecoder.decode(""));
                    } else if (AdLoaderHelper.canRetry(displayLoader)) {
                        StringDecoder.decode("");
                        AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                        // With no alternative and a retry allowed, the call ends here: loading is
                        // cleared, flag 1 is reported and the listener gets error -500.
                        loading = false;
                        AdReporter.reportAdWithFlag(displayLoader.getSessionState(), 1);
                        if (displayLoader.isDestroyed()) {
                            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                            displayLoader.destroy();
                        } else {
                            logEvent(bidId, displayLoader);
                            getSlot().dispatchEvent(bidId);
                        }
                        if (listener != null) {
                            listener.onAdError(new AdError2(-500,
                                    StringDecoder.decode("")));
                        }
                        return;
                    } else {
                        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                        // No alternative and no retry means the waiting loader itself is shown.
                        nextLoader = displayLoader;
                    }
                    // A separate show loader is created and attached to this chain before show; if
                    // the slot is missing or below its eCPM limit, reportBidding runs instead.
                    if (slot != null && !slot.isBelowEcpmLimit(null, nextLoader)) {
                        AdLoader nextLoader2 = nextLoader.createShowLoader(context, getSlot(),
                                getSlot().getAdPosName(), placementId, listener);
                        nextLoader2.attach(this);
                        nextLoader2.show(activity, requestId);
                    } else {
                        reportBidding(nextLoader);
                    }
                    return;
                }
                AdLoader[] bidding = findLoaders(displayLoader, showBidding);
                // Index 0 is the loader to show; index 1 is passed along with displayLoader to
                // attachLoaderWithFallback.
                AdLoader nextLoader = bidding[0];
                AdLoader showBidding2 = bidding[1];
                if (nextLoader != null) {
                    if (displayLoader.isDestroyed()) {
                        displayLoader.destroy();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoader(displayLoader);
                    insertLoader(nextLoader);
                    if (!displayLoader.isDestroyed()) {
                        logEvent(bidId, displayLoader);
                        getSlot().dispatchEvent(bidId);
                    }
                    // In this path flag 1 is reported whenever a retry is allowed, even though a
                    // replacement was found.
                    if (AdLoaderHelper.canRetry(displayLoader)) {
                        AdReporter.reportAdWithFlag(displayLoader.getSessionState(), 1);
                    }
                    AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getName()
                            + StringDecoder.decode("") + displayLoader.getName() + StringDecoder.decode(""));
                } else if (AdLoaderHelper.canRetry(displayLoader)) {
                    StringDecoder.decode("");
                    AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                    loading = false;
                    AdReporter.reportAdWithFlag(displayLoader.getSessionState(), 1);
                    if (displayLoader.isDestroyed()) {
                        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                        displayLoader.destroy();
                    } else {
                        logEvent(bidId, displayLoader);
                        getSlot().dispatchEvent(bidId);
                    }
                    if (listener != null) {
                        listener.onAdError(new AdError2(-500,
                                StringDecoder.decode("")));
                    }
                    return;
                } else {
                    AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                    nextLoader = displayLoader;
                }
                if (slot != null && !slot.isBelowEcpmLimit(null, nextLoader)) {
                    AdLoaderBinder.attachLoaderWithFallback(nextLoader, displayLoader, showBidding2);
                }
                if (slot != null && !slot.isBelowEcpmLimit(null, nextLoader)) {
                    AdLoader nextLoader2 = nextLoader.createShowLoader(context, getSlot(),
                            getSlot().getAdPosName(), placementId, listener);
                    nextLoader2.attach(this);
                    nextLoader2.show(activity, requestId);
                } else {
                    reportBidding(nextLoader);
                }
                return;
            } else {
                // Here displayLoader is ready or timed out; createErrorResult builds the error
                // used both for logging and for the final 503.
                AdError2 displayError = createErrorResult(displayLoader, displayReady, displayExpired);
                AdLogger2.logDebug(logTag, logPrefix + displayError.getMessage()
                        + StringDecoder.decode("") + displayLoader.getLoaderId(), logEnabled);
                if (pluginLoader != null) {
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
                            + pluginLoader.getLoaderId(), logEnabled);
                } else {
                    // With no pluginLoader, displayLoader is first removed so the slot search can
                    // return a different loader.
                    removeLoader(displayLoader);
                    pluginLoader = findLoaderInSlot(displayLoader.isFallback(), true);
                    // A search result equal to displayLoader is discarded so the same loader is
                    // not retried.
                    if (pluginLoader == displayLoader) {
                        pluginLoader = null;
                    }
                    if (pluginLoader != null) {
                        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
                                + pluginLoader.getLoaderId(), logEnabled);
                    }
                }
                if (pluginLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    // displayLoader goes back via appendOrMove before the replacement is inserted,
                    // and showAd then starts over with the new best loader.
                    appendOrMove(displayLoader, false);
                    insertLoader(pluginLoader);
                    showAd(activity, requestId);
                } else {
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""), logEnabled);
                    String errorMessage3 = displayError.getTitle()
                            + StringDecoder.decode("") + displayError.getMessage();
                    // The failure reason is the error's title and message joined, and listeners
                    // get code 503 with the message only.
                    displayLoader.markFailed(getSlot(), errorMessage3);
                    dispatchError(new AdError2(503, displayError.getMessage()));
                }
                return;
            }
        } else {
            // No loader at all: loading is cleared and the code is 509 when the placement is
            // blocked, otherwise 500.
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""), logEnabled);
            loading = false;
            dispatchError(new AdError2(getSlot().isPlacementBlocked(placementId)
                    ? 509 : 500,
                    StringDecoder.decode("")));
        }
    }

    // Drops ready or timed-out loaderList from the front of the list and returns the first other one
    private AdLoader pollValidLoader() {
        // A null or empty list gives null without iterating.
        if (loaderList == null || loaderList.size() == 0) {
            return null;
        }
        Iterator<AdLoader> iterator = loaderList.iterator();

        // Any exception thrown while iterating or removing yields null, leaving whatever removals
        // already happened in place.
        try {
            while (iterator.hasNext()) {
                AdLoader next = iterator.next();
                if (next.isReady() || LoaderEntry.isTimedOut(next)) {
                    iterator.remove();
                } else {
                    return next;
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Reaching here means every entry was ready or timed out and has been removed, so the list
        // is now empty.
        return null;
    }
}
