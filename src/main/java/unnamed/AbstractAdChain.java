/*
 * Runs one ad request across a linked list of loaders that starts at headLoader. startLoad starts
 * every loader and arms a timeout, and each loader's result comes back through onLoadFinished,
 * onLoadFailed or onLoaderTimeout. In sequential mode a result goes to runChainNow, which may
 * start that loader's bidding and, once isBidAllowed holds, posts handleEmptyChain; otherwise the
 * result goes to loadAd, which posts runChainLoad. Both decision passes weigh the loaders' ecpm
 * and prices against bestLoader, the floor price from update events and the slot's bid limit after
 * timeout, then insert a winner and notify the listener through AsyncExecutor2. The passes share
 * flags such as chainStarted, fallbackTriggered and needsRefresh, the loaderStates map and two
 * main-thread handlers whose delayed tasks cancel a bid that outlasts requestTime.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractAdChain extends AdLoadChain implements Observer {
    public static final int INVALID_INDEX = -1;
    /**
     * Caps hasPendingLoaders, isBidAllowed and findBidLoader at the first 25 loaders;
     * findBestLoader, findFallbackLoader, isChainExhausted, loadNextLoader and startLoad walk the
     * whole chain.
     */
    private static final int MAX_SCAN_DEPTH = 25;
    /**
     * The what code of the delayed check message from sendLoaderMessage; the loader rides in obj,
     * and runChainNow removes the message by this code and that loader once the loader reports.
     */
    public static final int MSG_CHECK_LOADER = 1;
    /**
     * Gets canStart, getTimeoutTask, cancelTimeout, requestFinish and reset calls with no null
     * check, so setStatusListener must run before startLoad, and before runChainNow or onDestroy
     * reach those calls.
     */
    private AdCallback statusListener;
    /**
     * When true, runChainNow and loadAd report most results with code 500 instead of choosing a
     * winner, updateFloorPrice acts on no floor, onLoaderTimeout zeroes bid prices, and onStart,
     * handleEmptyChain and runChainLoad skip their verifyChain requirement.
     */
    public boolean biddingEnabled;
    /**
     * Another chain this one is weighed against in non-bid mode: runChainLoad reads its
     * createFallback slot, updateChainState requests an ad while it is null, and release releases
     * it as well.
     */
    public AdLoadChain currentChain;
    /**
     * Selects the bidding branch in handleEmptyChain and runChainLoad; without it, both passes go
     * on only when a price reaches the floor or beats the currentChain slot.
     */
    public boolean bidMode;
    /**
     * Loader whose bidding handleEmptyChain or runChainLoad recorded after a refresh; loadAd
     * matches its result first, onBidCancelled resets to it, and resetPendingState clears it.
     */
    private AdLoader bidLoader;
    /**
     * Loader currently offered as the chain's ad, since getActiveLoader returns it;
     * handleLoaderBid replaces it only with a higher ecpm, while resetLoaderLog sets it to any
     * non-null loader it is given.
     */
    public AdLoader bestLoader;
    /**
     * Set by onWaterfallSet from an update event; onStart and updateChainState read its
     * verifyChain and reportEnabled.
     */
    public WaterfallAdLoader waterfall;
    /**
     * Set when the chosen loader can still load and is available; it makes the pass tails record
     * or start the top loader's bidding and changes onStart's gating. The code here only ever sets
     * it to true.
     */
    private boolean needsRefresh;
    /**
     * Loader whose bidding runChainLoad started after timeout although it lost to bestLoader;
     * loadAd only logs its result and clears this once it is finished.
     */
    private AdLoader pendingLoader;
    /**
     * Set once the chain has shown a loader or started a bid; while set, handleEmptyChain and
     * runChainLoad only notify the slot and updateFloorPrice acts on no floor. resetToLoader
     * clears it.
     */
    public boolean chainStarted;
    /** The chain went on to its fallback (a bid or cached loader) instead of its waterfall. */
    public boolean fallbackTriggered;
    /** Loads its loaders one after another rather than all at once. */
    public boolean sequentialMode;
    /**
     * Set by resetChain when it finds an active loader to announce.
     */
    public boolean loadSucceeded;
    /** A load strategy (auto-select or server sequence) drives the chain. */
    public boolean controlledByStrategy;
    /** The loaders that were best in turn while the chain ran. */
    private final java.util.List<AdLoader> bestLoaderList = new java.util.ArrayList<>();

    /** Set by the chain's load strategy once it has what it waited for (AdSequenceController). */
    public boolean ready;
    public boolean loadDone;
    /**
     * Set by a delayed cancel callback; it makes isStopped true, so later loadAd and runChainNow
     * calls return at once, and it lets runChainLoad pass without verifyChain.
     */
    public boolean cancelled;
    /**
     * In bid mode, lets the chain take the cached bid or the fallback without comparing it with
     * bestLoader; handleNoLoaderFlag then ends the round through resetChain.
     */
    public boolean fallbackAllowed;
    /**
     * Set by resetToLoader so the next runChainLoad picks no loader and so onStart still requests
     * an ad while needsRefresh is set.
     */
    private boolean skipLoader;
    /**
     * Guard for loadNextLoader: once that method has run to its end this stays true and later
     * calls return at once. getCurrentPhase reports 2 while it is set, and loadAd sets it when the
     * chain is exhausted.
     */
    private boolean chainDone = false;
    /**
     * Holds the startLoad timeout task and the delayed cancel callbacks; each
     * removeCallbacksAndMessages(null) on it drops all of them together, so cancelling one cancel
     * callback also drops the timeout task.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CHECK_LOADER) {
                AdLoader loader = (AdLoader) msg.obj;
                // The check fired before runChainNow removed it, so the loader has waited
                // requestTime without reporting; TRUE records that for isBidAllowed and
                // runChainNow.
                getLoaderMap(AbstractAdChain.this).put(loader, Boolean.TRUE);
                AdLogger2.logMessage(AbstractAdChain.this.logTag, AbstractAdChain.this.logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""), AbstractAdChain.this.logLevel);
            }
        }
    };
    /**
     * Wait state per loader in sequential mode: no entry means its bidding wasn't started here,
     * FALSE means started with its check message pending, and TRUE means the check fired first.
     */
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();
    /**
     * Last floor from a price event; -1.0 means none yet, so non-bid handleEmptyChain rejects
     * every loader until a floor of 0 or more arrives.
     */
    private double floorPrice = -1.0;
    public boolean destroyed = false;

    public AbstractAdChain(SessionInfo sessionInfo) {
        super(sessionInfo);
    }

    /**
     * Returns true only when every loader is cached, unfinished and unable to start a request; a
     * loader that can start, a cached finished one or an uncached one each mean work remains. An
     * empty chain counts as exhausted, which lets loadAd end the round.
     */
    private boolean isChainExhausted() {
        // 遍历整个链表
        for (AdLoader current = headLoader; current != null; current = current.getNextLoader()) {
            if (current.canLoad() && current.isAvailable() && current.canRequest()) {
                return false;
            }

            if (current.isCached) {
                if (current.isFinished) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs from uiHandler when pendingLoader hasn't finished within requestTime: marks the chain
     * cancelled, lets that loader compete for bestLoader and reruns the decision pass.
     */
    private void onLoaderCancelled(AdLoader adLoader) {
        cancelled = true;
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        resetToLoader(adLoader);
    }

    /**
     * update hands this to AsyncExecutor2 rather than running the floor decision inside the
     * Observer callback.
     */
    private void onPriceUpdated(AdEvent record) {
        updateFloorPrice(record.price);
    }

    /**
     * Static accessor used by messageHandler's anonymous class; it returns the live map, so a put
     * through it changes loaderStates itself.
     */
    public static Map getLoaderMap(AbstractAdChain chain) {
        return chain.loaderStates;
    }

    /**
     * Scans the whole chain for the highest non-null ecpm among loaders isLoaderAvailable accepts;
     * ties keep the earlier loader because the test is strict, and a null ecpm is never picked.
     * Example: available ecpms 2.0, null, 3.5, 3.5 give the third loader; all null gives null.
     */
    private AdLoader findBestLoader() {
        AdLoader currentLoader = headLoader;
        AdLoader result = null;

        if (currentLoader == null) {
            return null;
        }

        // 遍历加载器链表，取 ecpm 最高的可用加载器
        while (currentLoader != null) {
            if (isLoaderAvailable(currentLoader)) {
                if ((result == null && currentLoader.ecpm != null) ||
                        (currentLoader.ecpm != null && currentLoader.ecpm > result.ecpm)) {
                    result = currentLoader;
                }
            }
            currentLoader = currentLoader.getNextLoader();
        }
        return result;
    }

    /**
     * Like findBestLoader, but it skips the given loader and accepts one that canLoad and
     * isAvailable without the canRequest or isBlocked checks, or one that is cached and finished;
     * runChainLoad uses it to choose what follows its chosen loader.
     */
    private AdLoader findFallbackLoader(AdLoader adLoader) {
        AdLoader head = headLoader;
        AdLoader fallback = null;

        if (head == null) {
            return null;
        }
        // 遍历加载器链表
        while (head != null) {
            if (head != adLoader) { // 跳过指定加载器
                if ((head.canLoad() && head.isAvailable())) {
                    if (fallback == null && head.ecpm != null || (head.ecpm != null && head.ecpm > fallback.ecpm)) {
                        fallback = head;
                    }
                }

                // A loader that passes both tests is compared twice; the strict comparison makes
                // the second check change nothing.
                if (head.isCached && head.isFinished) {
                    if (fallback == null && head.ecpm != null || (head.ecpm != null && head.ecpm > fallback.ecpm)) {
                        fallback = head;
                    }
                }
            }
            head = head.getNextLoader();
        }
        return fallback;
    }

    /**
     * Only marks the loader ready, whatever its price; onLoadFinished and onLoaderTimeout call it.
     */
    private void checkLoaderPrice(AdLoader adLoader) {
        adLoader.setReady(true);
    }

    /**
     * Reruns the decision pass after a delayed cancel. The given loader, if any, competes for
     * bestLoader, then chainStarted and fallbackTriggered are cleared so the pass isn't cut short
     * and getTopLoader returns null again.
     */
    private void resetToLoader(AdLoader adLoader) {
        if (adLoader != null) {
            logBuffer.append(StringDecoder.decode(""));
            handleLoaderBid(adLoader);
        }

        chainStarted = false;
        fallbackTriggered = false;
        // Makes the following runChainLoad pick no loader and lets onStart request an ad even
        // while needsRefresh is set.
        skipLoader = true;
        // Same split as in update: sequential chains rerun through handleEmptyChain, the others
        // through runChainLoad.
        if (sequentialMode) {
            dispatchLoad();
        } else {
            runChainAsync();
        }
    }

    /**
     * Announces a finished bidLoader for loadAd: copies the active loader's identifiers and the
     * slot's state label into the slot's log, then calls the listener's onAdLoaded. With no slot
     * or no active loader the slot log is skipped, but the listener is still called.
     */
    private void onChainLoaded() {
        if (slot != null) {
            AdLoader adLoader = getActiveLoader();
            if (adLoader != null) {
                slot.appendLog(StringDecoder.decode("") + adLoader.getPositionId());
                slot.appendLog(StringDecoder.decode("") + adLoader.getSessionTag());
                slot.appendLog(StringDecoder.decode("") + adLoader.getSourceName());
                slot.appendLog(StringDecoder.decode("") + slot.getStateLabel());
                slot.appendLog(StringDecoder.decode("") + adLoader.getLoaderName());
            }
        }

        if (listener != null) {
            AdLoader adLoader = getActiveLoader();
            String loaderName = adLoader != null ? adLoader.getLoaderName() : "";
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + loaderName + StringDecoder.decode(""));
            listener.onAdLoaded();
        }
    }

    /**
     * Sequential-mode gate for onStart. It asks the slot for an ad when the chain may decide
     * (biddingEnabled, or isBidAllowed) and there is cause to: no currentChain, bid mode with no
     * waterfall, or a waterfall that verifies or reports. Example: biddingEnabled false, every
     * scanned loader cached and currentChain null give true and true, so requestAd runs.
     */
    private void updateChainState() {
        boolean isReady = biddingEnabled || isBidAllowed();
        boolean loaderMissing = currentChain == null;
        boolean waterfallMissing = bidMode && waterfall == null;
        boolean invalidChain = waterfall != null && (waterfall.verifyChain() || waterfall.reportEnabled);

        boolean shouldProceed = loaderMissing || waterfallMissing || invalidChain;

        AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode("") + isReady + StringDecoder.decode("") + shouldProceed, 2);

        if (isReady && shouldProceed) {
            getSlot().requestAd(placementId);
        }
    }

    /**
     * Links each other loader that canLoad and is available, or is cached and finished, to the top
     * loader, then inserts the top loader. getTopLoader is null unless fallbackTriggered is set;
     * in that case this returns before chainDone is set and can run again later.
     */
    private void loadNextLoader() {
        if (chainDone) {
            return;
        }
        AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decode(""), 2);

        if (headLoader == null) {
            return;
        }

        AdLoader topLoader = getTopLoader();
        if (topLoader == null) {
            return;
        }

        // 遍历加载器链表，把其余可用的加载器关联到顶部加载器
        AdLoader currentLoader = headLoader;
        while (currentLoader != null) {
            if (currentLoader != topLoader) {
                if (currentLoader.canLoad()) {
                    if (currentLoader.isAvailable()) {
                        currentLoader.linkTo(topLoader);
                    } else if (currentLoader.isCached && currentLoader.isFinished) {
                        currentLoader.linkTo(topLoader);
                    }
                }
            }
            currentLoader = currentLoader.getNextLoader();
        }

        // chainDone is false while insertLoader runs and true again after it; no other code here
        // lowers it, so later calls stop at the guard.
        setChainState(false);

        insertLoader(topLoader);
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        chainDone = true;
    }

    /**
     * Decision pass for sequential chains, posted by dispatchLoad. It weighs the best cached bid
     * (findBidLoader) and the whole-chain best (findBestLoader) against bestLoader, inserts the
     * winner and shows it through refreshChain.
     */
    private void handleEmptyChain() {
        // Once the chain has started, a rerun only tells the slot about bidId again.
        if (chainStarted) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            if (getSlot() != null) {
                getSlot().dispatchEvent(bidId);
            }
            return;
        }

        // Without biddingEnabled the chain must pass verifyChain before any loader is chosen.
        if (!biddingEnabled && !verifyChain()) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            return;
        }

        // findBestLoader may return a loader that can still start a request; findBidLoader returns
        // only a cached, finished one among the first 25.
        AdLoader findBestLoader = findBestLoader();
        AdLoader findBestLoader2 = findBidLoader();
        if (findBestLoader2 == null) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + findBestLoader2.getLoaderName() + StringDecoder.decode("") + findBestLoader2.getPrice());
        }

        boolean aboveFloor;
        boolean useBestLoader;
        // Non-bid mode takes only the cached bid, and only when a floor has arrived and the bid's
        // price reaches it. Example: floor 1.2 with a bid price of 1.5 inserts the bid loader;
        // floor 1.2 with 1.0, or a floor still at -1.0, returns.
        if (!bidMode) {
            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            double price;
            if (floorPrice >= 0.0d && findBestLoader2 != null && (price = findBestLoader2.getPrice()) >= floorPrice) {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
                aboveFloor = true;
            } else {
                aboveFloor = false;
            }
            if (!aboveFloor) {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                return;
            }
            useBestLoader = false;
        } else {
            // In bid mode the current bestLoader is kept when its bid price beats findBestLoader's
            // price and fallbackAllowed is off. Example: a bestLoader bid of 2.0 against a found
            // price of 1.6 keeps bestLoader; 1.6 against 2.0 goes to the branch below.
            boolean z2 = findBestLoader != null;
            useBestLoader = z2 && !fallbackAllowed && bestLoader.getBidPrice() > findBestLoader.getPrice();
            if (useBestLoader) {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + bestLoader.getBidPrice() + StringDecoder.decode("") + findBestLoader.getPrice() + StringDecoder.decode(""));
            } else if (!z2) {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            aboveFloor = false;
        }

        if (useBestLoader) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
                    + bestLoader.getBidPrice() + StringDecoder.decode("") + findBestLoader.getPrice() + StringDecoder.decode(""));

            // Keeping bestLoader sets fallbackTriggered and hands bestLoader to its own chain's
            // appendOrMove before it is inserted here.
            fallbackTriggered = true;
            AdLoadChain chain = bestLoader.getChain();
            if (chain != null) {
                logBuffer.append(StringDecoder.decode(""));
                chain.appendOrMove(bestLoader, false);
            }
            insertLoader(bestLoader);

        } else if (aboveFloor) {
            if (findBestLoader2.canLoad() && findBestLoader2.isAvailable()) {
                needsRefresh = true;
            }
            insertLoader(findBestLoader2);
        } else {
            // Nothing is decided until isBidAllowed holds or biddingEnabled is set.
            if (!isBidAllowed() && !biddingEnabled) {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                return;
            }
            if (findBestLoader2 != null) {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                // With fallbackAllowed the cached bid wins without a price check.
                if (bidMode && fallbackAllowed) {
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                    if (findBestLoader2.canLoad() && findBestLoader2.isAvailable()) {
                        needsRefresh = true;
                    }
                    insertLoader(findBestLoader2);
                } else {
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
                            + findBestLoader2.getPrice() + StringDecoder.decode("") + bestLoader.getPrice());
                    // Otherwise the cached bid must at least match bestLoader's price. Example:
                    // 1.8 against 1.8 inserts the bid; 1.5 against 1.8 falls back to bestLoader
                    // and sets fallbackTriggered.
                    if (findBestLoader2.getPrice() >= bestLoader.getPrice()) {
                        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        if (findBestLoader2.canLoad() && findBestLoader2.isAvailable()) {
                            needsRefresh = true;
                        }
                        insertLoader(findBestLoader2);
                    } else {
                        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        fallbackTriggered = true;
                        if (bestLoader != null) {
                            AdLoadChain chain2 = bestLoader.getChain();
                            if (chain2 != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                chain2.appendOrMove(bestLoader, false);
                            }
                        }
                        insertLoader(bestLoader);
                    }
                }
            } else if (handleNoLoaderFlag()) {
                return;
            }
        }

        // fallbackTriggered follows whether a cached bid exists, which decides whether
        // getTopLoader returns anything; a top loader that is a BaseAd and can still load becomes
        // bidLoader, so loadAd can match its result later.
        if (needsRefresh) {
            fallbackTriggered = findBidLoader() != null;
            AdLoader topLoader = getTopLoader();
            if (topLoader instanceof BaseAd && topLoader.canLoad() && topLoader.isAvailable()) {
                bidLoader = topLoader;
            }
        }

        refreshChain();
    }

    /**
     * Decision pass for non-sequential chains, posted by runChainAsync. It takes findBestLoader's
     * loader and checks it against the currentChain slot (non-bid mode), the slot's bid limit
     * after timeout and bestLoader. Then it sets what follows that loader and either starts the
     * top loader's bidding or shows the active loader and notifies the listener.
     */
    private void runChainLoad() {
        // A started chain doesn't choose again; it only reports a bestLoader that differs from the
        // active loader to that loader's chains.
        if (chainStarted) {
            if (bestLoader != null) {
                AdLoader activeLoader = getActiveLoader();
                if (activeLoader != null && activeLoader == bestLoader) {
                    return;
                }
                if (bestLoader.getChain() != null) {
                    bestLoader.getChain().logEvent(bidId, bestLoader);
                    if (bestLoader.getSlotChain() != null) {
                        bestLoader.getSlotChain().getSlot().dispatchEvent(bidId);
                    }
                }
            }
            return;
        }

        // cancelled lets a rerun after a delayed cancel go on without verifyChain.
        if (!biddingEnabled && !cancelled && !verifyChain()) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            return;
        }

        // After resetToLoader no loader is picked: in bid mode this leads to handleNoLoaderFlag
        // below, and in non-bid mode the pass returns at the slot check.
        AdLoader findBestLoader = skipLoader ? null : findBestLoader();
        if (findBestLoader == null) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            AdLogger2.logDebug(logTag, logPrefix +
                    StringDecoder.decode("") +
                    findBestLoader.getLoaderName() +
                    StringDecoder.decode("") +
                    findBestLoader.getPrice());
        }

        // 非竞价模式下，与当前链的加载器槽位比较出价
        AdLoader slotLoader;
        boolean selectedBySlot;
        // Non-bid mode goes on only when the found loader's bid price reaches the other chain's
        // best loader, or, if that one hasn't finished, reaches its current loader or finds none.
        // Example: bid 3.0 against a best of 2.5 selects with slotLoader set to that best; bid 2.0
        // against an unfinished best of 2.5 and a current of 1.8 selects with slotLoader set to
        // the current; against a finished 2.5 the pass returns.
        if (!bidMode) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            if (findBestLoader != null && currentChain != null) {
                LoaderSlot loaderSlot = currentChain.createFallback();
                AdLoader primaryLoader = loaderSlot.bestLoader;
                slotLoader = loaderSlot.currentLoader;
                double bidPrice = findBestLoader.getBidPrice();
                if (primaryLoader != null) {
                    double primaryBidPrice = primaryLoader.getBidPrice();
                    AdLogger2.logDebug(logTag, logPrefix +
                            StringDecoder.decode("") +
                            primaryLoader.getLoaderName() +
                            StringDecoder.decode("") +
                            primaryBidPrice);
                    if (!(bidPrice >= primaryBidPrice)) {
                        if (!primaryLoader.isFinished) {
                            if (slotLoader == null) {
                                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                                selectedBySlot = true;
                                primaryLoader = null;
                            } else {
                                double secondaryBidPrice = slotLoader.getBidPrice();
                                AdLogger2.logWarn(logTag, logPrefix +
                                        StringDecoder.decode("") +
                                        slotLoader.getLoaderName() +
                                        StringDecoder.decode("") +
                                        secondaryBidPrice, 2);
                                if (bidPrice >= secondaryBidPrice) {
                                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                                    primaryLoader = slotLoader;
                                    selectedBySlot = true;
                                } else {
                                    selectedBySlot = false;
                                    primaryLoader = null;
                                }
                            }
                        } else {
                            selectedBySlot = false;
                            primaryLoader = null;
                        }
                    } else {
                        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        selectedBySlot = true;
                    }
                    // slotLoader ends as the loader this one outbid, or null, and may become its
                    // next loader below.
                    slotLoader = primaryLoader;
                } else if (slotLoader != null) {
                    double secondaryBidPrice = slotLoader.getBidPrice();
                    AdLogger2.logDebug(logTag, logPrefix +
                            StringDecoder.decode("") +
                            slotLoader.getLoaderName() +
                            StringDecoder.decode("") +
                            secondaryBidPrice);
                    if (bidPrice >= secondaryBidPrice) {
                        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        selectedBySlot = true;
                    } else {
                        selectedBySlot = false;
                        slotLoader = null;
                    }
                } else {
                    selectedBySlot = false;
                    slotLoader = null;
                }
            } else {
                selectedBySlot = false;
                slotLoader = null;
            }

            if (!selectedBySlot) {
                return;
            }
        } else {
            selectedBySlot = false;
            slotLoader = null;
        }

        if (findBestLoader != null) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            // Before timeout the loader is used as it is; after timeout it must reach the slot's
            // bid limit, if one is set.
            boolean isInSlot = !slot.isTimedOut();
            boolean isExpired = slot.isTimedOut();
            Double ecpmLimit = slot.getBidLimitEcpm();
            if (isExpired) {
                // Below the limit after timeout, the loader is taken out of the chain and
                // handleNoLoaderFlag decides; when that returns false, isInSlot stays false and
                // the pass skips ahead to loadNextLoader.
                if (ecpmLimit != null && findBestLoader.getPrice() < ecpmLimit) {
                    AdLogger2.logError(logTag, logPrefix + StringDecoder.decode("")
                            + findBestLoader.getSourceId() + StringDecoder.decode("")
                            + slot.getBidLimitEcpm() + StringDecoder.decode(""));
                    requeueLoaders(findBestLoader, findBestLoader, false);
                    if (handleNoLoaderFlag()) {
                        return;
                    }
                } else {
                    AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode("") + slot.getBidLimitEcpm(), logLevel);
                    isInSlot = true;
                }
            }
            if (isInSlot) {
                // Non-bid mode returned above unless selectedBySlot is true, so this branch is bid
                // mode with fallbackAllowed off, where the loader has to match bestLoader's price.
                if (!selectedBySlot && (!bidMode || !fallbackAllowed)) {
                    AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode("")
                            + findBestLoader.getPrice() + StringDecoder.decode("")
                            + bestLoader.getPrice(), logLevel);

                    // Example: a found price of 2.2 against a bestLoader of 2.0 inserts the found
                    // loader, with a fallback priced above 2.0 as its next, or else bestLoader;
                    // 1.9 against 2.0 goes to the else branch.
                    if (findBestLoader.getPrice() >= bestLoader.getPrice()) {
                        AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                        AdLoader fallback = findFallbackLoader(findBestLoader);

                        findBestLoader.setNext(fallback != null && fallback.getPrice() > bestLoader.getPrice() ? fallback : bestLoader);

                        if (findBestLoader.canLoad() && findBestLoader.isAvailable()) {
                            needsRefresh = true;
                        }

                        insertLoader(findBestLoader);
                    } else {
                        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        // The found loader lost to bestLoader, which is inserted below. After
                        // timeout, a loser that still reaches the bid limit is also handed to
                        // appendOrMove, with its next loader cleared.
                        fallbackTriggered = true;
                        if (slot.isTimedOut() && slot.getBidLimitEcpm() != null && findBestLoader.getBidPrice() >= slot.getBidLimitEcpm()) {
                            AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode("") + slot.getBidLimitEcpm(), logLevel);

                            logBuffer.append(StringDecoder.decode(""));
                            appendOrMove(findBestLoader, false);

                            findBestLoader.setNext(null);
                            // An available, unfinished loser becomes pendingLoader and starts
                            // bidding, with onLoaderCancelled due after requestTime; the cast
                            // requires it to be a BaseAd. A finished loser that isn't available is
                            // logged and consumed.
                            if (findBestLoader.isAvailable()) {
                                if (!findBestLoader.isFinished) {
                                    chainStarted = true;
                                    pendingLoader = findBestLoader;
                                    AdLoader cancelTarget = findBestLoader;
                                    uiHandler.postDelayed(() -> onLoaderCancelled(cancelTarget), requestTime);

                                    ((BaseAd) findBestLoader).startBidding();
                                }
                            } else if (findBestLoader.isFinished) {
                                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                                logEvent(bidId, findBestLoader);
                                consumeLoader(findBestLoader);
                            }
                        }

                        if (bestLoader != null) {
                            AdLoadChain chain = bestLoader.getChain();
                            if (chain != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                chain.appendOrMove(bestLoader, false);
                            }
                        }

                        insertLoader(bestLoader);
                    }
                } else {
                    // Selected by the slot, or bid mode with fallbackAllowed: there is no price
                    // check against bestLoader, only the choice of the next loader.
                    if (selectedBySlot) {
                        AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                    }
                    if (bidMode && fallbackAllowed) {
                        AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                    }

                    AdLoader nextLoader = findFallbackLoader(findBestLoader);
                    // The other chain's loader becomes next only when it is cached, finished and
                    // priced above the fallback, or when there is no fallback. Example: a
                    // slotLoader of 2.0 against a fallback of 1.5 picks slotLoader; against 2.5,
                    // or with an unfinished slotLoader, the fallback is picked.
                    AdLoader adLoader2 = slotLoader == null || !slotLoader.isCached
                            || !slotLoader.isFinished || nextLoader != null
                            && !(slotLoader.getPrice() > nextLoader.getPrice())
                            ? nextLoader
                            : slotLoader;

                    findBestLoader.setNext(adLoader2);

                    if (findBestLoader.canLoad() && findBestLoader.isAvailable()) {
                        needsRefresh = true;
                    }

                    insertLoader(findBestLoader);
                }
            }
        } else {
            if (handleNoLoaderFlag()) {
                return;
            }
        }

        // Runs even after a loader was refused above; it does nothing unless fallbackTriggered
        // yields a top loader and the one-time guard is still open.
        loadNextLoader();
        // When the chosen loader could still load, the top loader is refreshed; if it is a
        // loadable, unfinished BaseAd, its bidding starts here and the pass ends without showing
        // anything.
        if (needsRefresh) {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            AdLoader topLoader = getTopLoader();
            if (topLoader == null) {
                if (!fallbackTriggered) {
                    AdLogger2.logError(logTag, logPrefix + StringDecoder.decode(""));
                }
            } else {
                topLoader.updateState();
            }

            if (topLoader instanceof BaseAd && topLoader.canLoad() && topLoader.isAvailable() && !topLoader.isFinished) {
                AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decode(""), 2);
                bidLoader = topLoader;
                chainStarted = true;
                // onBidCancelled reruns the pass after requestTime unless uiHandler is cleared
                // first, as loadAd does when this loader reports loadable and available.
                uiHandler.postDelayed(() -> onBidCancelled(), requestTime);
                ((BaseAd) bidLoader).startBidding();
                bidLoader.slot.setLastRequestTime(SystemClock.uptimeMillis());
                return;
            }
        }

        // Showing path: the active loader is offered to onLoaderReplaced against bestLoader when
        // it can still load or is pending. onStart then runs before chainStarted is set, so
        // onStart still sees the chain as not started.
        AdLoader adLoader = getActiveLoader();
        if (adLoader != null) {
            if (adLoader.canLoad() || adLoader.isPendingLoad()) {
                onLoaderReplaced(adLoader, bestLoader);
            }
            adLoader.updateState();
        }

        onStart();
        String str = adLoader != null ? StringDecoder.decode("") + adLoader.getLoaderId() +
                StringDecoder.decode("") + adLoader.getLoaderName() +
                StringDecoder.decode("") + adLoader.getPrice() +
                StringDecoder.decode("") : "";
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + str);
        AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);
        resetLoaderLog(adLoader);
        adLoader = getActiveLoader();
        str = adLoader != null ? StringDecoder.decode("") + adLoader.getLoaderId() +
                StringDecoder.decode("") + adLoader.getLoaderName() +
                StringDecoder.decode("") + adLoader.getPrice() + StringDecoder.decode("") : "";
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + str);
        // The listener hears onAdLoaded through AsyncExecutor2; chainStarted then keeps later
        // passes from choosing again.
        AsyncExecutor2.execute(() -> notifyAdLoaded());
        chainStarted = true;
        if (slot != null) {
            slot.dispatchEvent(bidId);
        }
    }

    /**
     * Ends a pass that has no loader to pick. With fallbackAllowed, resetChain announces the
     * active loader or a failure, and true tells the caller to stop. Otherwise fallbackTriggered
     * is set, bestLoader is handed to its chain's appendOrMove and inserted, and false lets the
     * caller go on to show it.
     */
    private boolean handleNoLoaderFlag() {
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));

        if (fallbackAllowed) {
            resetChain();
            return true;
        }

        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + waterfall);

        fallbackTriggered = true;

        if (bestLoader != null) {
            AdLoadChain fallbackChain = bestLoader.getChain();
            if (fallbackChain != null) {
                logBuffer.append(StringDecoder.decode(""));
                fallbackChain.appendOrMove(bestLoader, false);
            }
        }

        insertLoader(bestLoader);
        return false;
    }

    /**
     * Stores the floor first, so a floor that arrives while the chain can't act still applies in a
     * later handleEmptyChain. When the chain hasn't started, biddingEnabled is off and
     * isBidAllowed holds, the cached bid is shown at once if its price reaches a non-negative
     * floor. Example: floor 1.0 with a bid of 1.4 inserts and shows it; floor 2.0 leaves it for a
     * later pass.
     */
    private void updateFloorPrice(double d) {
        floorPrice = d;
        if (chainStarted) {
            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + d + StringDecoder.decode(""));

            return;
        }
        if (biddingEnabled) {
            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + d + StringDecoder.decode(""));
            return;
        } else if (!isBidAllowed()) {
            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + d + StringDecoder.decode(""));
            return;
        }
        AdLoader activeLoader = findBidLoader();
        if (activeLoader != null) {
            if (activeLoader.getPrice() >= d && d >= 0.0d) {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + d + StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
                insertLoader(activeLoader);
                refreshChain();
            } else {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + d + StringDecoder.decode("") + activeLoader.getPrice() + StringDecoder.decode(""));
            }
        } else {
            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + d + StringDecoder.decode(""));
        }
    }

    /**
     * After a failed load in sequential mode, a loader that needs bidding is linked to the top
     * loader, unless there is none or the loader's price is higher, in which case it is linked to
     * itself. Example: top 2.0 and loader 1.5 link to the top; a loader at 2.5 links to itself.
     */
    private void updateLoaderPrice(AdLoader adLoader) {
        if (adLoader.needsBidding()) {
            AdLoader topLoader = getTopLoader();
            if (topLoader == null || !(topLoader.getPrice() >= adLoader.getPrice())) {
                topLoader = adLoader;
            }
            adLoader.linkTo(topLoader);
        }
    }

    /**
     * Wraps the waterfall's own log into this chain's logBuffer; a null waterfall or a null log
     * adds nothing.
     */
    private void appendLogBuffer(WaterfallAdLoader waterfallAdLoader) {
        StringBuffer localLog = null;

        if (waterfallAdLoader != null) {
            localLog = waterfallAdLoader.getLogBuffer();
        }

        if (localLog != null) {
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(localLog);
            logBuffer.append(StringDecoder.decode(""));
        }
    }

    /**
     * Posted by runChainLoad when it starts bidLoader's bidding. If the pending state was cleared
     * in the meantime, bidLoader is null and resetToLoader skips handleLoaderBid.
     */
    private void onBidCancelled() {
        cancelled = true;
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));

        resetToLoader(bidLoader);
    }

    /**
     * Shows the loader chosen by handleEmptyChain or updateFloorPrice with the same steps as the
     * end of runChainLoad, but the listener hears notifyAdReady, which reports the active loader
     * by name.
     */
    private void refreshChain() {
        AdLoader adLoader = getActiveLoader();
        if (adLoader != null) {
            if (adLoader.canLoad() || adLoader.isPendingLoad()) {
                onLoaderReplaced(adLoader, bestLoader);
            }
            adLoader.updateState();
        }

        String adInfo = adLoader != null ? StringDecoder.decode("") + adLoader.getLoaderId() +
                StringDecoder.decode("") + adLoader.getLoaderName() +
                StringDecoder.decode("") + adLoader.getPrice() +
                StringDecoder.decode("") : "";
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + adInfo);

        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));

        // onStart runs before chainStarted is set below, so with needsRefresh its
        // immediate-request branch is not taken.
        onStart();

        resetLoaderLog(adLoader);

        adLoader = getActiveLoader();
        adInfo = adLoader != null ? StringDecoder.decode("") + adLoader.getLoaderId() +
                StringDecoder.decode("") + adLoader.getLoaderName() +
                StringDecoder.decode("") + adLoader.getPrice() +
                StringDecoder.decode("") : "";
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + adInfo);

        AsyncExecutor2.execute(() -> notifyAdReady());

        chainStarted = true;

        if (slot != null) {
            slot.dispatchEvent(bidId);
        }
    }

    /**
     * True when each of the first 25 loaders is cached and not finished; the first uncached or
     * finished loader gives false, and an empty chain gives true.
     */
    private boolean hasPendingLoaders() {
        int maxDepth = MAX_SCAN_DEPTH;
        AdLoader loader = headLoader;

        while (loader != null && maxDepth > 0) {
            if (!loader.isCached) {
                return false;
            }

            if (loader.isFinished) {
                return false;
            }

            maxDepth--;
            loader = loader.getNextLoader();
        }

        return true;
    }

    /**
     * Arms the wait check for a loader whose bidding runChainNow just started; after requestTime,
     * messageHandler marks the loader TRUE unless runChainNow removes the message because the
     * loader reported first.
     */
    private void sendLoaderMessage(AdLoader adLoader) {
        Message msg = Message.obtain(messageHandler, MSG_CHECK_LOADER, adLoader);
        messageHandler.sendMessageDelayed(msg, requestTime);
    }

    /**
     * Listener path for runChainLoad's showing branch; it writes the same slot log lines as
     * onChainLoaded.
     */
    private void notifyAdLoaded() {
        AdLoader currentLoader = getActiveLoader();

        if (slot != null && currentLoader != null) {
            slot.appendLog(StringDecoder.decode("") + currentLoader.getPositionId());
            slot.appendLog(StringDecoder.decode("") + currentLoader.getSessionTag());
            slot.appendLog(StringDecoder.decode("") + currentLoader.getSourceName());
            slot.appendLog(StringDecoder.decode("") + slot.getStateLabel());
            slot.appendLog(StringDecoder.decode("") + currentLoader.getLoaderName());
        }

        String loaderName = currentLoader != null ? currentLoader.getLoaderName() : "";
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + loaderName + StringDecoder.decode(""));

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Used by resetChain when there is no active loader: it logs to the slot, then calls the
     * listener's onAdFailed.
     */
    private void notifyAdFailed() {
        if (slot != null) {
            slot.appendLog(StringDecoder.decode(""));
        }

        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));

        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
    }

    /**
     * The loader is read only for its name, so it must not be null; the listener gets onAdLoaded
     * with no arguments.
     */
    private void notifyLoaderLoaded(AdLoader adLoader) {
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode(""));

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Observer callback: only AdEvent objects are handled, and their type selects at most one of
     * four branches, tested in order. The first and last branches rerun the decision pass for the
     * chain's mode, and the first also calls onStart. The second adopts the event's waterfall and
     * copies its log, and the third hands the event's price to updateFloorPrice through
     * AsyncExecutor2.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (obj instanceof AdEvent) {
            AdEvent adEvent = (AdEvent) obj;
            String eventType = adEvent.type;

            if (StringDecoder.decode("").equals(eventType)) {
                if (sequentialMode) {
                    dispatchLoad();
                } else {
                    runChainAsync();
                }
                onStart();
            } else if (StringDecoder.decode("").equals(eventType)) {
                appendLogBuffer(adEvent.waterfall);
                onWaterfallSet(adEvent.waterfall);
            } else if (StringDecoder.decode("").equals(eventType)) {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + adEvent.price);
                AsyncExecutor2.execute(() -> onPriceUpdated(adEvent));
            } else if (StringDecoder.decode("").equals(eventType)) {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                if (sequentialMode) {
                    dispatchLoad();
                } else {
                    runChainAsync();
                }
            }
        }
    }

    /**
     * After the superclass and currentChain are released, both handlers are emptied, so no timeout
     * task, cancel callback or wait check runs later.
     */
    @Override
    public void release() {
        super.release();

        if (currentChain != null) {
            currentChain.release();
        }
        uiHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A loader counts as usable when it can start a request now (canLoad, isAvailable, canRequest,
     * not blocked) or already holds a cached, finished result. runChainNow's blocking makes a
     * loader cached, unfinished and blocked, so it fails both tests.
     */
    public boolean isLoaderAvailable(AdLoader adLoader) {
        if (adLoader.canLoad() && adLoader.isAvailable() && adLoader.canRequest() && !adLoader.isBlocked) {
            return true;
        }

        return adLoader.isCached && adLoader.isFinished;
    }

    public AdLoadChain getCurrentLoader() {
        return currentChain;
    }

    /**
     * Asks the slot for an ad once the chain is ready to show one. Sequential chains defer to
     * updateChainState. The others need bid mode with a waterfall that reports or verifies, or,
     * with no waterfall, bid mode or biddingEnabled; after that they need verifyChain unless
     * biddingEnabled is set.
     */
    @Override
    public void onStart() {
        if (sequentialMode) {
            updateChainState();
            return;
        }

        if (waterfall != null) {
            if (!bidMode) {
                AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                return;
            }
            if (!waterfall.reportEnabled && !waterfall.verifyChain()) {
                AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                return;
            }
        } else if (!bidMode && !biddingEnabled) {
            AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
            return;
        }
        // With needsRefresh, a started chain with an active loader requests at once; a chain that
        // hasn't started goes on only after resetToLoader has set skipLoader.
        if (needsRefresh) {
            if (chainStarted && getActiveLoader() != null) {
                AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                getSlot().requestAd(placementId);
                return;
            }
            if (!skipLoader) {
                AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                return;
            }
        }
        if (!biddingEnabled && !verifyChain()) {
            AdLogger2.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
            return;
        }
        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        getSlot().requestAd(placementId);
    }

    /**
     * Sequential-mode result handler for one loader, called from onLoadFinished, onLoadFailed and
     * onLoaderTimeout. It handles a late finished result, reports results under biddingEnabled,
     * blocks loaders below the bid limit after timeout and starts a loader's bidding. Otherwise it
     * records the result and posts handleEmptyChain once isBidAllowed holds.
     */
    public void runChainNow(AdLoader adLoader) {
        if (isStopped()) {
            return;
        }
        Boolean stateFlag = loaderStates.get(adLoader);
        // A finished loader is handled here when its wait check already fired (TRUE), or when
        // biddingEnabled is set and it can load or is pending; it then competes for bestLoader and
        // is logged for bidId.
        if (adLoader.isFinished) {
            boolean handled;
            if (adLoader.isAvailable() && Boolean.TRUE.equals(stateFlag)) {
                loaderStates.remove(adLoader);
                handled = true;
            } else if (!adLoader.canLoad() && !adLoader.isPendingLoad() || !biddingEnabled) {
                handled = false;
            } else {
                handled = true;
            }
            if (handled) {
                AdLogger2.logError(logTag, logTag + StringDecoder.decode("") + adLoader.getLoaderName());
                logBuffer.append(StringDecoder.decode(""));
                handleLoaderBid(adLoader);
                logEvent(bidId, adLoader);
                if (chainStarted && slot != null) {
                    slot.dispatchEvent(bidId);
                }
                return;
            }
        }

        // Under biddingEnabled nothing is chosen: an available, requestable loader not started
        // here gets start and end times of now and is reported with code 500, and the pending bid
        // is cleared.
        if (biddingEnabled) {
            if (adLoader.isAvailable() && adLoader.canRequest() && !loaderStates.containsKey(adLoader)) {
                long uptime = SystemClock.uptimeMillis();
                adLoader.getTimer().setStartTime(uptime);
                if (adLoader.isAvailable()) {
                    adLoader.getTimer().setEndTime(uptime);
                }
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                AdReporter.reportAdResult(adLoader.getTimer(), 500, StringDecoder.decode(""));
            } else {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            }
            resetPendingState();
            return;
        }

        // 超时后低于底价的加载器标记为已屏蔽
        if (slot.isTimedOut() && adLoader.canLoad()) {
            Double timeOut = slot.getBidLimitEcpm();
            double price = adLoader.getPrice();
            if (timeOut != null && price < timeOut) {
                // The blocked loader now fails isLoaderAvailable and the bidding start below, and
                // code 515 is reported while it can still request.
                adLoader.isCached = true;
                adLoader.isFinished = false;
                adLoader.isBlocked = true;
                AdLogger2.logError(logTag, StringDecoder.decode("") + getCurrentPhase() + StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode("") + price + StringDecoder.decode("") + timeOut + StringDecoder.decode(""));
                if (adLoader.canRequest()) {
                    adLoader.reportError(515, StringDecoder.decode(""));
                }
            }
        }
        // Clearing uiHandler drops the startLoad timeout task and any delayed cancel together.
        if (verifyChain()) {
            uiHandler.removeCallbacksAndMessages(null);
            statusListener.cancelTimeout();
        }

        // First report of an idle loader that can bid: it gets a FALSE entry and a wait check,
        // starts bidding, and the call ends. The entry keeps its next report from starting it
        // again.
        if (!loaderStates.containsKey(adLoader) && (adLoader instanceof BaseAd) && adLoader.canLoad() && adLoader.isAvailable()
                && !adLoader.isFinished && !adLoader.isBlocked) {
            loaderStates.put(adLoader, Boolean.FALSE);
            sendLoaderMessage(adLoader);
            AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode(""));
            ((BaseAd) adLoader).startBidding();
            adLoader.slot.setLastRequestTime(SystemClock.uptimeMillis());
            return;
        }

        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + adLoader.getLoaderId() +
                StringDecoder.decode("") + adLoader.getLoaderName() + StringDecoder.decode(""));
        // Any other report settles the loader: its wait check and entry are dropped, so from now
        // on isBidAllowed counts it only if it is cached, unless it is started again.
        messageHandler.removeMessages(MSG_CHECK_LOADER, adLoader);
        loaderStates.remove(adLoader);

        // A usable result: a finished loader is consumed and logged, and the best cached bid is
        // attached to this chain and, while the chain hasn't started, inserted. handleEmptyChain
        // is posted once isBidAllowed holds.
        if (isLoaderAvailable(adLoader)) {
            if (adLoader.isFinished) {
                consumeLoader(adLoader);
                logBuffer.append(StringDecoder.decode(""));
                appendOrMove(adLoader, false);
                logEvent(bidId, adLoader);
                logBuffer.append(StringDecoder.decode(""));
                appendLoaderChange(adLoader);
            }
            AdLoader topLoader = findBidLoader();
            if (topLoader != null) {
                topLoader.attachTo(this);

                AdLogger2.logDebug(logTag,
                        logPrefix + StringDecoder.decode("") +
                                topLoader.getLoaderName() +
                                StringDecoder.decode("") +
                                topLoader.getPrice());
                if (!chainStarted) {
                    logBuffer.append(StringDecoder.decode(""));
                    appendOrMove(topLoader, false);
                    insertLoader(topLoader);
                }
            }

            if (isBidAllowed()) {
                uiHandler.removeCallbacksAndMessages(null);
                if (topLoader != null) {
                    fallbackTriggered = true;
                    AdLogger2.logDebug(logTag,
                            logPrefix + topLoader.getLoaderName() +
                                    StringDecoder.decode("") + topLoader.getPositionId() + StringDecoder.decode(""));
                }

                dispatchLoad();
            } else {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            }
            return;
        }

        // The result isn't usable, but a cached bid already exists, so the decision pass can run
        // without this loader.
        if (isBidAllowed() && findBidLoader() != null) {
            uiHandler.removeCallbacksAndMessages(null);
            fallbackTriggered = true;
            dispatchLoad();
            return;
        }

        // Nothing is usable and each scanned loader is cached but unfinished, so the status
        // listener is told to finish.
        if (hasPendingLoaders()) {
            uiHandler.removeCallbacksAndMessages(null);
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            statusListener.requestFinish();
        }
    }

    /**
     * Queues handleEmptyChain on AsyncExecutor2 instead of calling it in place.
     */
    public void dispatchLoad() {
        AsyncExecutor2.post(() -> handleEmptyChain(), false);
    }

    public void setCurrentChain(AdLoadChain chain) {
        currentChain = chain;
    }

    /**
     * Non-sequential result handler for one loader. Results from bidLoader and pendingLoader are
     * matched first, then biddingEnabled reporting runs. A usable result then inserts the
     * whole-chain best and reruns runChainLoad when verifyChain holds, and an exhausted chain ends
     * through onDestroy.
     */
    public void loadAd(AdLoader adLoader) {
        // isStopped is true once cancelled is set, so results that arrive after a delayed cancel
        // are dropped here.
        if (isStopped()) {
            return;
        }

        if (bidLoader != null && adLoader == bidLoader) {
            if (cancelled) {
                AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);

                if (adLoader.canLoad() && adLoader.isAvailable() && adLoader.isFinished) {
                    bestLoaderList.add(adLoader);
                }
                return;
            }
            // bidLoader reported loadable and available, so uiHandler is cleared, dropping
            // onBidCancelled and the timeout task. A finished result is shown at once through
            // onChainLoaded; otherwise resetToLoader reruns the pass and this call goes on to the
            // checks below.
            if (adLoader.canLoad() && adLoader.isAvailable()) {
                uiHandler.removeCallbacksAndMessages(null);

                if (adLoader.isFinished) {
                    consumeLoader(adLoader);
                    onLoaderReplaced(adLoader, bestLoader);

                    AdLoader currentLoader = getActiveLoader();
                    String currentLoaderInfo = currentLoader != null ? StringDecoder.decode("") + currentLoader.getLoaderId() + StringDecoder.decode("") + currentLoader.getLoaderName() + StringDecoder.decode("") + currentLoader.getPrice() + StringDecoder.decode("") : "";
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + currentLoaderInfo);
                    AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);

                    resetLoaderLog(currentLoader);

                    currentLoader = getActiveLoader();
                    currentLoaderInfo = currentLoader != null ? StringDecoder.decode("") + currentLoader.getLoaderId() + StringDecoder.decode("") + currentLoader.getLoaderName() + StringDecoder.decode("") + currentLoader.getPrice() + StringDecoder.decode("") : "";
                    AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + currentLoaderInfo);
                    AsyncExecutor2.execute(() -> onChainLoaded());

                    chainStarted = true;
                    if (slot != null) {
                        slot.dispatchEvent(bidId);
                    }

                    return;
                }
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + bidLoader.getLoaderName());
                AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode("") + bidLoader.getLoaderName(), logLevel);

                resetToLoader(bidLoader);
            }
        }

        // A report from pendingLoader is only logged; a finished one also cancels
        // onLoaderCancelled and is logged for bidId before pendingLoader is cleared.
        if (pendingLoader != null && adLoader == pendingLoader) {
            if (adLoader.isFinished) {
                uiHandler.removeCallbacksAndMessages(null);
                logEvent(bidId, adLoader);
                pendingLoader = null;
                AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            } else {
                AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            }
            return;
        }

        // Under biddingEnabled this makes the same code-500 report as runChainNow, keyed on
        // isCached rather than on a loaderStates entry, and clears the pending bid only in bid
        // mode.
        if (biddingEnabled) {
            if (adLoader.isAvailable() && adLoader.canRequest() && !adLoader.isCached) {
                long uptime = SystemClock.uptimeMillis();
                adLoader.getTimer().setStartTime(uptime);

                if (adLoader.isAvailable()) {
                    adLoader.getTimer().setEndTime(uptime);
                }
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                AdReporter.reportAdResult(adLoader.getTimer(), 500, StringDecoder.decode(""));
            } else {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            }

            if (bidMode) {
                resetPendingState();
            }
            return;
        }

        if (isLoaderAvailable(adLoader)) {
            if (adLoader.isFinished) {
                consumeLoader(adLoader);
            }

            // Unlike runChainNow, this takes the whole-chain best, so a loader that can still
            // start a request may be inserted.
            AdLoader topLoader = findBestLoader();
            if (topLoader != null) {
                AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decode("") + topLoader.getLoaderName() + StringDecoder.decode("") + topLoader.getPrice(), 2);
                logBuffer.append(StringDecoder.decode(""));
                appendOrMove(topLoader, false);
                insertLoader(topLoader);
            }

            if (verifyChain()) {
                uiHandler.removeCallbacksAndMessages(null);
                if (topLoader != null) {
                    fallbackTriggered = true;
                }
                runChainAsync();
            } else {
                AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            }
            return;
        }

        // hasBidLoader is true whenever findBestLoader finds a loader; setting fallbackTriggered
        // lets runChainLoad's top-loader steps work.
        if (verifyChain() && hasBidLoader()) {
            uiHandler.removeCallbacksAndMessages(null);
            fallbackTriggered = true;
            runChainAsync();
            return;
        }

        // Nothing is left to come: the chain is marked done and onDestroy resets the status
        // listener.
        if (isChainExhausted()) {
            uiHandler.removeCallbacksAndMessages(null);
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            setChainState(true);
            onDestroy();
        }
    }

    /**
     * Failure path: logs the loader's name and source and routes it like a finished load; in
     * sequential mode it also links a loader that needs bidding through updateLoaderPrice.
     */
    public void onLoadFailed(AdLoader adLoader) {
        AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + adLoader.getKey()
                + StringDecoder.decode("") + adLoader.getLoaderName()
                + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode(""))
                .append(adLoader.getLoaderName())
                .append(StringDecoder.decode(""))
                .append(adLoader.getSourceName())
                .append(StringDecoder.decode(""));
        if (sequentialMode) {
            runChainNow(adLoader);
            updateLoaderPrice(adLoader);
        } else {
            loadAd(adLoader);
        }
        // onStart follows unless biddingEnabled is set outside bid mode.
        if (!biddingEnabled || bidMode) {
            onStart();
        }
    }

    public boolean hasBidLoader() {
        boolean found = findBestLoader() != null;
        return found;
    }

    /**
     * Timeout path: under biddingEnabled the bid price is zeroed before routing and status 2 is
     * set afterwards; in every case the loader is marked timed out and ready, then routed like a
     * finished load.
     */
    public void onLoaderTimeout(AdLoader adLoader) {
        if (biddingEnabled) {
            adLoader.setBidPrice(0.0);
        }
        adLoader.markTimeout();
        checkLoaderPrice(adLoader);
        if (sequentialMode) {
            runChainNow(adLoader);
        } else {
            loadAd(adLoader);
        }
        if (biddingEnabled) {
            adLoader.setStatus(2);
        }
    }

    /**
     * A loader qualifies only when it is cached and finished, which isLoaderAvailable also
     * accepts, so unlike findBestLoader a loader that can only start a request is never picked.
     * The highest non-null ecpm among the first 25 wins, and ties keep the earlier loader.
     */
    public AdLoader findBidLoader() {
        AdLoader loader = headLoader;
        AdLoader result = null;
        if (loader == null) {
            return null;
        }
        // 最多扫描 MAX_SCAN_DEPTH 个已缓存且完成的加载器，取 ecpm 最高者
        for (int depth = MAX_SCAN_DEPTH; loader != null && depth > 0; depth--, loader = loader.getNextLoader()) {
            if (isLoaderAvailable(loader) && loader.isCached && loader.isFinished) {
                // With no result yet, a non-null ecpm is taken; after that, only a larger non-null
                // ecpm replaces the result.
                if (result != null || loader.ecpm == null) {
                    Double ecpm = loader.ecpm;
                    if (ecpm == null || !(ecpm > result.ecpm)) {
                        continue;
                    }
                }
                result = loader;
            }
        }
        return result;
    }

    /**
     * Queues runChainLoad on AsyncExecutor2 instead of running it in place.
     */
    public void runChainAsync() {
        AsyncExecutor2.post(() -> runChainLoad(), false);
    }

    /** The chain's load is asked for (AdLoadChain's start hook): its loaders start. */
    @Override
    public void onCancel() {
        startLoad();
    }

    /**
     * Starts the round: clears the recorded best loaders, asks the status listener whether to
     * start and calls load on each loader in chain order, stamping a start time on the slot's
     * entry for placementId. It then posts the listener's timeout task on uiHandler after
     * requestTime and starts a slot tracker.
     */
    public void startLoad() {
        bestLoaderList.clear();
        if (!statusListener.canStart()) {
            return;
        }
        AdLoader loader = headLoader;
        AdLogger2.logDebug(logTag,
                new StringBuilder().append(logPrefix)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(sequentialMode ? ""
                : "")).toString());
        for (; loader != null; loader = loader.getNextLoader()) {
            String state = StringDecoder.decode(loader.isPendingLoad() ? ""
                    : loader.isAvailable() ? ""
                    : loader.canLoad() ? "" : "");
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
                    + loader.getKey() + StringDecoder.decode("")
                    + loader.getLoaderName() + StringDecoder.decode("")
                    + loader.getPositionId()
                    + StringDecoder.decode("") + state
                    + StringDecoder.decode(""));
            loader.load();
            getSlot().getOrCreateEntry(placementId).setStartTime(SystemClock.uptimeMillis());
        }
        uiHandler.postDelayed(statusListener.getTimeoutTask(), requestTime);
        new AdSlot.Tracker(slot).start();
    }

    /**
     * True when each of the first 25 loaders is cached, or is available with a wait check that
     * already fired; the first other loader gives false, and an empty chain gives true. Example: a
     * cached loader, then an available one marked TRUE, give true; an uncached available loader
     * marked FALSE or with no entry gives false.
     */
    public boolean isBidAllowed() {
        int maxDepth = MAX_SCAN_DEPTH;
        AdLoader loader = headLoader;
        while (loader != null && maxDepth > 0) {
            Boolean isLoaded = loaderStates.get(loader);
            boolean isAvailable = loader.isAvailable() && Boolean.TRUE.equals(isLoaded);

            if (!loader.isCached && !isAvailable) {
                return false;
            }
            maxDepth--;
            loader = loader.getNextLoader();
        }
        return true;
    }

    /**
     * Success path: logs the result, routes it by mode, calls onStart unless biddingEnabled is set
     * outside bid mode, and only then marks the loader ready.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onLoadFinished(AdLoader adLoader) {
        // Formatting is skipped unless debug logging is on.
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.logDebug(logTag, String.format(StringDecoder.decode(""), logPrefix, Integer.valueOf(adLoader.getKey()), adLoader.ecpm, adLoader.getLoaderName(), adLoader.getPositionId()));
        }
        logBuffer.append(StringDecoder.decode(""))
                .append(adLoader.getLoaderName())
                .append(StringDecoder.decode(""))
                .append(adLoader.getSourceName())
                .append(StringDecoder.decode(""));
        if (sequentialMode) {
            runChainNow(adLoader);
        } else {
            loadAd(adLoader);
        }

        if (!biddingEnabled || bidMode) {
            onStart();
        }
        checkLoaderPrice(adLoader);
    }

    /**
     * Works only after fallbackTriggered: it returns the head's getLoaderHead, or, with an empty
     * chain and flag set, inserts the loader from obtainLoader(false) and returns the active
     * loader. Every other case gives null.
     */
    @Override
    public AdLoader peekLoader(boolean flag) {
        if (fallbackTriggered) {
            if (headLoader != null) {
                AdLoader loaderHead = headLoader.getLoaderHead();
                return loaderHead;
            }
            if (!flag) {
                return null;
            }
            AdLoader adLoader = obtainLoader(false);
            if (adLoader != null) {
                AdLogger2.logMessage(logTag, logPrefix + StringDecoder.decode("") + adLoader.getLoaderName(), logLevel);
                insertLoader(adLoader);
                adLoader = getActiveLoader();
                return adLoader;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Called by loadAd when the chain is exhausted; it only resets the status listener.
        statusListener.reset();
    }

    public void setStatusListener(AdCallback adStatusListener) {
        statusListener = adStatusListener;
        // controlledByStrategy is recomputed from the listener's type on each call, so replacing
        // the listener updates it.
        controlledByStrategy = adStatusListener instanceof AutoSelectStrategy || adStatusListener instanceof AdSequenceController;
    }

    public AdLoader getTopLoader() {
        // Null unless fallbackTriggered is set and the chain has a head; loadNextLoader and both
        // needsRefresh tails depend on this.
        if (fallbackTriggered) {
            if (headLoader != null) {
                AdLoader topLoader = headLoader.findTopLoader();
                return topLoader;
            }
        }
        return null;
    }

    /**
     * Ends the round: onStart runs and the log is cleared, then the listener hears onAdLoaded for
     * an active loader (which also sets loadSucceeded) or onAdFailed otherwise, both through
     * AsyncExecutor2. chainStarted is set so that later passes don't choose again.
     */
    public void resetChain() {
        onStart();
        resetLoaderLog(null);
        AdLoader adLoader = getActiveLoader();
        if (adLoader != null) {
            loadSucceeded = true;
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            AsyncExecutor2.execute(() -> notifyLoaderLoaded(adLoader));
        } else {
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("") + waterfall);
            AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            AsyncExecutor2.execute(() -> notifyAdFailed());
        }
        chainStarted = true;
        if (slot != null) {
            slot.dispatchEvent(bidId);
        }
    }

    /**
     * Called with the active loader and bestLoader before showing, when the active loader can
     * still load or is pending, and by loadAd after a finished bidLoader is consumed.
     */
    public abstract void onLoaderReplaced(AdLoader adLoader, AdLoader adLoader2);


    /** The loader whose ad the chain offers now: its best one. */
    public AdLoader getActiveLoader() {
        return bestLoader;
    }

    /** The loader answered with its bid: the chain keeps it as its best when it pays more. */
    private void handleLoaderBid(AdLoader adLoader) {
        // Ties keep the current best: with bestLoader at an ecpm of 1.2, another 1.2 changes
        // nothing, and only winners are added to bestLoaderList.
        if (bestLoader == null || adLoader.getEcpm() > bestLoader.getEcpm()) {
            bestLoader = adLoader;
            bestLoaderList.add(adLoader);
        }
    }

    private void setChainState(boolean done) {
        chainDone = done;
    }

    /** Takes loader out of the chain (below the bid limit); with {@code keep}, anchor goes on at its end. */
    private void requeueLoaders(AdLoader loader, AdLoader anchor, boolean keep) {
        removeLoader(loader);
        if (keep && anchor != null) {
            appendLoader(anchor);
        }
    }

    /** The chain takes the loader's ad: it is used and no longer waited for. */
    private void consumeLoader(AdLoader adLoader) {
        loaderStates.remove(adLoader);
        adLoader.markUsed();
    }

    /** A new round of the chain's log; the loader given (if any) is the chain's best from now on. */
    private void resetLoaderLog(AdLoader adLoader) {
        logBuffer.setLength(0);
        if (adLoader != null) {
            bestLoader = adLoader;
        }
    }

    private void notifyAdReady() {
        // notifyLoaderLoaded reads the loader's name, so an active loader must exist when this
        // runs.
        notifyLoaderLoaded(getActiveLoader());
    }

    private void onWaterfallSet(WaterfallAdLoader waterfall) {
        this.waterfall = waterfall;
    }

    public boolean isStopped() {
        // released comes from the superclass; either flag makes runChainNow and loadAd return at
        // once.
        return cancelled || released;
    }

    /** The bid the chain waited for is over: no loader is pending any more. */
    private void resetPendingState() {
        pendingLoader = null;
        bidLoader = null;
    }

    /** Where the chain stands, for its log lines: 0 before its loaders start, 1 running, 2 done. */
    private int getCurrentPhase() {
        return chainDone ? 2 : chainStarted ? 1 : 0;
    }

    private void appendLoaderChange(AdLoader adLoader) {
        // Adds only the loader's name to logBuffer.
        logBuffer.append(adLoader.getLoaderName());
    }
}
