/*
 * Runs a waterfall-style ad load round on top of AdLoadChain. A round is started through
 * scheduleRetry: startLoading picks a loader, and onStart asks the slot for an ad. Loaders report
 * back through loadAd(AdLoader), onLoadFinished and onLoaderFailed, which all funnel into
 * onLoaderAvailable; it decides whether to select, cache, queue or fall back, and then
 * tryRequestNext may end the round. Results go to registered observers as AdEvent notifications,
 * or, with no observers, to the listener through AsyncExecutor2. A child chain ends its round by
 * handing control to parent.onCancel, while a root chain delivers its result through loadAd and
 * sets locked.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

public abstract class WaterfallAdLoader extends AdLoadChain {

    /**
     * Retries and chain steps run on the main looper; several paths call
     * removeCallbacksAndMessages(null), which drops every pending retry and chain step at once,
     * not just one.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by addObserver; while it has observers, onStart, loadAd, onDestroy and
     * notifyLoaderSelected send AdEvent notifications instead of driving the slot or the listener.
     */
    public Email adEventNotifier;
    /**
     * Filled by updateBestLoader with bestLoader and currentLoader; getBestLoaderHolder may return
     * the parent's holder instead of this one.
     */
    public final LoaderSlot bestLoaderHolder = new LoaderSlot();
    /**
     * ecpm of the last loader reached when walking the chain; it stays -1.0 until then, and
     * onDestroy attaches it to an event only once it is 0.0 or more.
     */
    public double lastEcpm = -1.0;

    /**
     * Loader kept for fallbackToLoader; onLoaderAvailable fills it when empty or when the cached
     * priority is greater than the new loader's priority.
     */
    public AdLoader cachedLoader;
    /**
     * Set when a loader is selected in onLoaderAvailable or fallbackToLoader, and by a root
     * onDestroy; while set, neither path selects another loader.
     */
    public boolean locked;
    /**
     * Read only by getStatusText, where it takes precedence over finished and loading.
     */
    public volatile boolean released = false;
    /** The loads of this round, by priority; the round waits for {@link #attemptCount} of them. */
    public final LoadCounter loadCounter = new LoadCounter();
    /**
     * Number of recorded loads a round must reach; startLoading and tryRequestNext end the round
     * through onDestroy while loadCounter.getSize() is below it, and the extra log lines guarded
     * by attemptCount > 1 only run when it is raised above the default 1.
     */
    public int attemptCount = 1;
    /**
     * Marks that a loader was selected or queued for this round; startLoading clears it first and
     * calls onDestroy if it is still false afterwards, and getNextLoader returns a loader only
     * while it is set.
     */
    public boolean timerStarted;
    /**
     * When true, processLoaderChain does not post the next loader, so the chain walk stops early
     * and lastEcpm is not updated.
     */
    public boolean stopped;
    public boolean pendingAdded;

    /** Counts the loads a round has made. */
    public static class LoadCounter {
        /**
         * One entry is stored per record call and only the count is ever read, so repeated values
         * each count. All three methods synchronize on the counter, so calls from different
         * threads see one consistent list.
         */
        private final java.util.List<Integer> priorities = new java.util.ArrayList<>();

        public synchronized void record(int priority) {
            priorities.add(priority);
        }

        public synchronized int getSize() {
            return priorities.size();
        }

        public synchronized void reset() {
            priorities.clear();
        }
    }

    public WaterfallAdLoader(SessionInfo sessionInfo) {
        super(sessionInfo);
    }

    /**
     * Tries three sources in order: a newly created loader, then the slot's current loader, then,
     * for a root chain only, a pending loader from the chains above.
     */
    private void startLoading() {
        reportEnabled = true;
        timerStarted = false;
        AdLoader adLoader = createLoader(bidId, 0);

        // The slot's current loader replaces the created one only when its ad type equals this
        // chain's adType.
        AdLoader strictLoader = slot.getCurrentLoader();
        if (strictLoader != null && strictLoader.getAdType().equals(adType)) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            adLoader = strictLoader;
        }
        if (adLoader != null) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decode("") + adLoader.getLoaderId(), logLevel);
            insertLoader(adLoader);
            timerStarted = true;
            notifyLoaderSelected(adLoader);
            AdLogger2.info(logTag, logPrefix + StringDecoder.decode(""));
            onStart();
        } else {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);

            // Only a root chain searches other chains; a child chain with no loader selects
            // nothing and does not call onStart.
            if (parent == null) {
                // Look through the other chains for an already loaded result
                AdLoadChain chain = getSlot().getAdSource();
                while (chain != null) {
                    if (chain.pendingLoaders.size() > 0) {
                        AdLoader loader = findBestLoader(chain.pendingLoaders);
                        if (loader != null) {
                            AdLogger2.log(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderId(), logLevel);
                            insertLoader(loader);
                            timerStarted = true;
                            pendingLoaders.clear();
                            notifyLoaderSelected(loader);
                            break;
                        }
                    }
                    chain = chain.getParent();
                }
                // onStart runs whether or not the search found a loader.
                AdLogger2.info(logTag, logPrefix + StringDecoder.decode(""));
                onStart();
            }
        }
        // Ends the round when nothing was selected or the counter is still short: with
        // attemptCount 1 and no recorded load, size 0 < 1, so onDestroy runs even after a loader
        // was selected.
        if (!timerStarted || loadCounter.getSize() < attemptCount) {
            onDestroy();
        }
    }

    // Runs startLoading again after requestTime
    public void scheduleRetry() {
        // Any removeCallbacksAndMessages(null) on mainHandler, as in onLoaderAvailable,
        // fallbackToLoader or release, cancels this pending retry.
        mainHandler.postDelayed(this::startLoading, requestTime);
    }

    /**
     * Starts the given loader's request and reports the slot. It then posts the next loader as its
     * own main-thread message instead of looping, so other handler work can run between loaders.
     * At the tail of the chain it stores that loader's ecpm in lastEcpm.
     */
    private void processLoaderChain(AdLoader loader) {
        AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPositionKey() + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode("")).append(getStatusText()).append(StringDecoder.decode(""));
        loader.startRequest();
        getSlot().reportSlot(adType);
        AdLoader nextLoader = loader.getNext();
        if (nextLoader != null && !stopped) {
            mainHandler.post(() -> runLoaderChain(nextLoader));
        } else if (nextLoader == null) {
            lastEcpm = loader.getEcpm();
        }
    }

    /**
     * Posted target used by processLoaderChain, so each step re-enters through the handler.
     */
    private void runLoaderChain(AdLoader loader) {
        processLoaderChain(loader);
    }

    @Override
    public void onStart() {
        // With observers, the event replaces any slot request.
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            adEventNotifier.notifyObservers(event);
            return;
        }
        // With a bidding loader, only a root chain asks the slot for an ad.
        if (hasBiddingLoader()) {
            if (parent == null) {
                getSlot().requestAd(adType);
            }
        } else {
            if (verifyChain() && !timerStarted) {
                if (parent == null) {
                    getSlot().requestAd(adType);
                }
                return;
            }
            // reportEnabled is set by startLoading; during that phase a request is made when a
            // best loader exists, or when this is a root chain.
            if (reportEnabled) {
                if (peekBestLoader() != null) {
                    getSlot().requestAd(adType);
                    return;
                }
                if (parent == null) {
                    getSlot().requestAd(adType);
                    return;
                }
            }
            if (verifyChain()) {
                getSlot().requestAd(adType);
                return;
            }
        }
    }

    /**
     * Delivers the round's outcome: with observers as an event; otherwise the best loader, if any,
     * is reported on AsyncExecutor2, or else the failure path runs.
     */
    public void loadAd() {
        if (hasObservers()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            adEventNotifier.notifyObservers(event);
        } else {
            // With a null argument, any unfinished loader in loaderList counts, which sets
            // timerStarted.
            if (hasOtherLoaders2(null)) {
                timerStarted = true;
            }
            AdLoader bestLoader = peekBestLoader();
            if (bestLoader != null) {
                attached = true;
                timerStarted = true;
                AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
                AsyncExecutor2.execute(() -> notifyLoadedLoader(bestLoader));
            } else {
                AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
                AsyncExecutor2.execute(this::onLoadFailed);
            }
            // The slot receives dispatchEvent(bidId) on every path without observers, whether or
            // not the load succeeded.
            Account tracker = slot;
            if (tracker != null) {
                tracker.dispatchEvent(bidId);
            }
        }
        // onTick runs on both paths; it is empty here and left for subclasses.
        onTick();
    }

    /**
     * Runs on AsyncExecutor2; slot and listener are each checked for null, so either may be
     * absent.
     */
    private void onLoadFailed() {
        if (slot != null) {
            slot.appendLog(StringDecoder.decode(""));
        }
        AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
    }

    /**
     * Writes the best loader's details to the slot log, then calls onLoaded with that loader,
     * which may be null, in which case loaderId falls back to "".
     */
    private void notifyLoadedAd() {
        if (slot != null) {
            AdLoader currentLoader = peekBestLoader();
            if (currentLoader != null) {
                slot.appendLog(StringDecoder.decode("") + currentLoader.getPositionKey());
                slot.appendLog(StringDecoder.decode("") + priority);
                slot.appendLog(StringDecoder.decode("") + currentLoader.getPriority());
                slot.appendLog(StringDecoder.decode("") + slot.isReady());
                slot.appendLog(StringDecoder.decode("") + currentLoader.getLoaderId());
            }
        }
        AdLoader loader = peekBestLoader();
        String loaderId = loader != null ? loader.getLoaderId() : "";
        AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loaderId + StringDecoder.decode(""));
        onLoaded(loader);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Unlike notifyLoadedAd, this only logs and informs the listener; it does not call onLoaded.
     */
    private void notifyLoadedLoader(AdLoader loader) {
        AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Central decision point for a loader that reports back, called from loadAd(AdLoader),
     * onLoadFinished and onLoaderFailed.
     */
    public void onLoaderAvailable(AdLoader loader) {
        // On an empty chain, only a bidding loader that has not expired is removed and logged; any
        // other loader is ignored.
        if (isChainEmpty()) {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            if (loader.isBidding() && !loader.isExpired()) {
                removeLoader(loader);
                logEvent(bidId, loader);
                if (hasBiddingLoader()) {
                    slot.dispatchEvent(bidId);
                }
            }
            return;
        }
        // Refreshes bestLoaderHolder before the decision, so later peeks see this report.
        updateBestLoader();
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getLoaderId());
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getPriority());
        logBuffer.append(StringDecoder.decode(""));
        if (loader.isBidding()) {
            insertLoader(loader);
            // The counter restarts on each bidding report, so only loads selected after this point
            // count toward attemptCount.
            loadCounter.reset();
            // While startLoading's reporting phase is on, a bidding loader is queued rather than
            // selected.
            if (reportEnabled) {
                enqueueLoader(loader);
                return;
            }
            // hasOtherLoaders compares the counter just reset above with priority; in this branch
            // the loader is cached and re-inserted but not selected, and pending handler work is
            // cancelled.
            if (hasOtherLoaders()) {
                if (attemptCount > 1) {
                    AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + attemptCount + StringDecoder.decode("") + loadCounter.getSize());
                }
                mainHandler.removeCallbacksAndMessages(null);
                timerStarted = true;
                removeLoader(loader);
                logEvent(bidId, loader);
                insertLoader(loader);
                cachedLoader = loader;
                if (hasBiddingLoader()) {
                    slot.dispatchEvent(bidId);
                }
            } else {
                // Selects the loader when nothing is locked yet and it is showable: pending work
                // is cancelled, the loader moves to the chain, observers or the listener are told,
                // and one load is recorded.
                if (!locked && isLoaderShowable(loader)) {
                    mainHandler.removeCallbacksAndMessages(null);
                    timerStarted = true;
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoader(loader);
                    logEvent(bidId, loader);
                    insertLoader(loader);
                    AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderId());
                    cachedLoader = loader;
                    notifyLoaderSelected(loader);
                    locked = true;
                    loadCounter.record(priority);
                } else {
                    // The new loader replaces the cached one only when the cached priority is
                    // greater: cached 5 and new 3 replaces it, cached 3 and new 5 keeps it, and
                    // equal values keep it.
                    if (cachedLoader == null || isHigherPriority(cachedLoader, loader)) {
                        cachedLoader = loader;
                    }
                    AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderId());

                    logBuffer.append(StringDecoder.decode(""));
                    removeLoader(loader);
                    logEvent(bidId, loader);
                }
            }
            // Every bidding path that does not return early ends here, so tryRequestNext can end
            // the round.
            tryRequestNext(loader);
            return;
        }
        AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderId());
        if (attemptCount > 1) {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + attemptCount + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loadCounter.getSize());
        }
        // A non-bidding loader during the reporting phase is only logged; otherwise
        // fallbackToLoader decides.
        if (reportEnabled) {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            return;
        }
        fallbackToLoader(loader);
    }

    public void onTick() {
    }

    public void onIdle() {
    }

    /**
     * Clears all handler work first, so no posted retry or chain step runs after observers are
     * removed and the base class releases.
     */
    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        Email observable = adEventNotifier;
        if (observable != null) {
            observable.deleteObservers();
        }
        super.release();
    }

    /**
     * With attemptCount 1, a report that selected a loader has recorded one load, so 1 < 1 fails
     * and the round continues; a report that did not select has 0 < 1, so onDestroy runs if
     * verifyChain returns true. The last branch calls verifyChain and discards its result.
     */
    public void tryRequestNext(AdLoader loader) {
        if ((loadCounter.getSize() < attemptCount) && verifyChain()) {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loadCounter.getSize() + StringDecoder.decode("") + attemptCount + StringDecoder.decode(""));
            onDestroy();
        } else if (verifyChain() && attemptCount > 1 && loadCounter.getSize() >= attemptCount) {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loadCounter.getSize() + StringDecoder.decode("") + attemptCount + StringDecoder.decode(""));
        } else {
            verifyChain();
        }
    }

    /**
     * First choice is a showable cached loader while not locked; it is selected the same way as in
     * onLoaderAvailable, and requestAds is skipped.
     */
    public void fallbackToLoader(AdLoader loader) {
        AdLoader cached = cachedLoader;
        if (cached != null && !locked && isLoaderShowable(cached)) {
            mainHandler.removeCallbacksAndMessages(null);
            timerStarted = true;
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + cachedLoader.getName() + StringDecoder.decode("") + cachedLoader.getLoaderId() + StringDecoder.decode("") + cachedLoader.getLoaderId());
            insertLoader(cachedLoader);
            notifyLoaderSelected(cachedLoader);
            locked = true;
            loadCounter.record(priority);
            tryRequestNext(loader);
            return;
        }
        // With no cached loader and a bidding loader present, timerStarted is cleared and the
        // chain is marked finished, which also clears loading; onDestroy runs only outside the
        // reporting phase.
        if (hasBiddingLoader() && cachedLoader == null) {
            mainHandler.removeCallbacksAndMessages(null);
            timerStarted = false;
            onIdle();
            markFinished(true);
            if (!reportEnabled) {
                AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
                onDestroy();
            }
        }
        // Reached on every path except the first selection above.
        requestAds();
    }

    /**
     * Entered when a child chain's onDestroy hands control here. On an empty chain the round ends
     * one level further up, or at the root through loadAd.
     */
    @Override
    public void onCancel() {
        pendingLoaders.clear();
        if (isChainEmpty()) {
            onDestroy();
            return;
        }

        // With AppCore.isAgreed, the chain is walked one posted message at a time; otherwise every
        // loader is started in this loop at once, without checking stopped.
        if (AppCore.isAgreed()) {
            mainHandler.post(this::processCachedLoader);
        } else {
            AdLoader next;
            for (AdLoader loader = headLoader; loader != null; loader = next) {
                AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPositionKey() + StringDecoder.decode(""));
                logBuffer.append(StringDecoder.decode("")).append(getStatusText()).append(StringDecoder.decode(""));
                loader.startRequest();
                getSlot().reportSlot(adType);
                next = loader.getNext();
                if (next == null) {
                    lastEcpm = loader.getEcpm();
                }
            }
        }
        // Retries after requestTime unless the counter size is between 1 and priority.
        if (!isWithinLimit()) {
            scheduleRetry();
        }
        // Set at once, before any posted chain step has run.
        bestLoaderHolder.currentLoader = headLoader;
    }

    /**
     * Reads headLoader when the posted message runs, not when it was posted.
     */
    private void processCachedLoader() {
        processLoaderChain(headLoader);
    }

    public boolean hasOtherLoaders() {
        // True when some load was recorded and the count differs from priority: with priority 2,
        // sizes 1 and 3 give true, while 0 and 2 give false.
        boolean hasLoaders = loadCounter.getSize() > 0 && loadCounter.getSize() != priority;
        return hasLoaders;
    }

    private boolean isWithinLimit() {
        // With priority 2, sizes 1 and 2 are within the limit; 0 and 3 are not, so onCancel
        // schedules a retry for them.
        boolean withinLimit = loadCounter.getSize() > 0 && loadCounter.getSize() <= priority;
        return withinLimit;
    }

    /** A loader of the chain has its ad: it becomes available to the chain. */
    @Override
    public void loadAd(AdLoader loader) {
        onLoaderAvailable(loader);
    }

    /**
     * Logs the loader, lets onLoaderAvailable decide, and, outside the reporting phase, either
     * notifies observers of an empty chain or runs onStart again.
     */
    @Override
    public void onLoadFinished(AdLoader loader) {
        AdLogger2.logAt(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""), 2);
        logBuffer.append(StringDecoder.decode("")).append(loader.getTag()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getLoaderId()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        onLoaderAvailable(loader);
        if (!reportEnabled) {
            if (headLoader == null) {
                if (hasObservers()) {
                    AdEvent event = new AdEvent(StringDecoder.decode(""));
                    adEventNotifier.notifyObservers(event);
                }
            } else {
                onStart();
            }
        }
    }

    /**
     * The walk stops at the first inactive loader. The holder is not cleared first, so a best
     * loader from an earlier call persists. A best loader that is bidding is never replaced.
     * Example: A (not bidding), B (bidding, unfinished), C gives null→A, then B since A is not
     * bidding, then B stays. currentLoader then prefers cachedLoader, then the best loader's next
     * loader, then the parent's head.
     */
    public void updateBestLoader() {
        for (AdLoader loader = headLoader; loader != null && loader.active; loader = loader.getNext()) {
            LoaderSlot holder = bestLoaderHolder;
            AdLoader current = holder.bestLoader;
            if (current != null) {
                if (!current.isBidding() && !loader.isFinished()) {
                    bestLoaderHolder.bestLoader = loader;
                }
            } else {
                holder.bestLoader = loader;
            }
        }
        AdLoader best = bestLoaderHolder.bestLoader;
        if (best != null) {
            if (cachedLoader != null) {
                bestLoaderHolder.currentLoader = cachedLoader;
            } else {
                AdLoader next = best.getNext();
                if (next != null) {
                    bestLoaderHolder.currentLoader = next;
                } else {
                    AdLoadChain parentChain = parent;
                    if (parentChain != null) {
                        AdLoader parentHead = parentChain.headLoader;
                        if (parentHead != null) {
                            bestLoaderHolder.currentLoader = parentHead;
                        }
                    }
                }
            }
        }
    }

    /**
     * Strictly greater, so equal priorities return false.
     */
    public boolean isHigherPriority(AdLoader left, AdLoader right) {
        boolean result = left.getPriority() > right.getPriority();
        return result;
    }

    /**
     * Recursively prefers an ancestor's holder when that holder already has a bestLoader;
     * createFallback returns this choice.
     */
    public LoaderSlot getBestLoaderHolder() {
        if (parent != null && parent instanceof WaterfallAdLoader) {
            WaterfallAdLoader ChainAdLoader = (WaterfallAdLoader) parent;
            LoaderSlot parentHolder = ChainAdLoader.getBestLoaderHolder();
            if (parentHolder.bestLoader != null) {
                return parentHolder;
            }
        }
        return bestLoaderHolder;
    }

    /**
     * Moves the loader to the end of the chain through removeLoader and appendLoader, and adds it
     * to pendingLoaders, which other chains' startLoading searches. requestAds runs even when the
     * loader is null.
     */
    public void enqueueLoader(AdLoader loader) {
        if (loader != null) {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getLoaderId(), logLevel);
            logBuffer.append(StringDecoder.decode(""));
            removeLoader(loader);
            logEvent(bidId, loader);
            logBuffer.append(StringDecoder.decode(""));
            appendLoader(loader);
            pendingAdded = true;
            pendingLoaders.add(loader);
            if (hasBiddingLoader()) {
                slot.dispatchEvent(bidId);
            }
        } else {
            AdLogger2.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
        }
        requestAds();
    }

    public boolean hasObservers() {
        boolean hasObservers = adEventNotifier != null && adEventNotifier.countObservers() > 0;
        return hasObservers;
    }

    /**
     * An ecpm event is sent only when there are observers and lastEcpm has been set. A child
     * clears its log buffer and passes control to parent.onCancel; a root delivers through loadAd
     * and then locks.
     */
    @Override
    public void onDestroy() {
        if (hasObservers() && lastEcpm >= 0.0) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            event.ecpm = lastEcpm;
            adEventNotifier.notifyObservers(event);
        }
        if (parent != null) {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            logBuffer.setLength(0);
            parent.onCancel();
        } else {
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            loadAd();
            locked = true;
        }
    }

    @Override
    public void addObserver(Observer observer) {
        // The notifier is created on the first observer, so hasObservers stays false until then.
        if (adEventNotifier == null) {
            adEventNotifier = new Email();
        }
        adEventNotifier.addObserver(observer);
    }

    public StringBuffer getLogBuffer() {
        // Returns the same buffer object, so callers' appends go into this chain's log.
        StringBuffer buffer = logBuffer;
        return buffer;
    }

    /**
     * With observers, the event carries this chain as its source. Otherwise the best loader is
     * marked shown and notifyLoadedAd runs on AsyncExecutor2. onTick runs on both paths.
     */
    public void notifyLoaderSelected(AdLoader loader) {
        if (hasObservers()) {
            if (attemptCount > 1) {
                AdLogger2.info(logTag, logPrefix + StringDecoder.decode("") + attemptCount + StringDecoder.decode("") + loadCounter.getSize());
            }
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            event.source = this;
            adEventNotifier.notifyObservers(event);
        } else {
            AdLoader next = peekBestLoader();
            if (next != null) {
                next.markShown();
            }
            hasOtherLoaders2(next);
            AdLogger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            AsyncExecutor2.execute(this::notifyLoadedAd);
            Account tracker = slot;
            if (tracker != null) {
                tracker.dispatchEvent(bidId);
            }
        }
        onTick();
    }

    /**
     * Returns a loader only while timerStarted is set. With a head loader it returns the head's
     * ready loader, which may be null. Without a head and with shouldReuse, it obtains a loader,
     * inserts it, and looks again.
     */
    public AdLoader getNextLoader(boolean shouldReuse) {
        if (timerStarted) {
            AdLoader head = headLoader;
            if (head != null) {
                AdLoader nextLoader = head.getReadyLoader();
                return nextLoader;
            }
            if (shouldReuse) {
                AdLoader reusableLoader = obtainLoader(false);
                if (reusableLoader != null) {
                    AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + reusableLoader.getLoaderId());
                    timerStarted = true;
                    insertLoader(reusableLoader);
                    AdLoader result = getNextLoader(shouldReuse);
                    return result;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Falls back to the parent chain, recursively, when this chain has nothing to offer.
     */
    @Override
    public AdLoader peekLoader(boolean shouldReuse) {
        AdLoader nextLoader = getNextLoader(shouldReuse);
        if (nextLoader != null) {
            return nextLoader;
        }
        AdLoadChain parentChain = parent;
        if (parentChain != null) {
            AdLoader loader = parentChain.peekLoader(shouldReuse);
            return loader;
        }
        return null;
    }

    @Override
    public LoaderSlot createFallback() {
        LoaderSlot bestHolder = getBestLoaderHolder();
        return bestHolder;
    }

    public void onLoaderFailed(AdLoader loader) {
        AdLogger2.logAt(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getEcpm(), 2);
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getTag()).append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(loader.getLoaderId()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        onLoaderAvailable(loader);
        if (!reportEnabled) {
            if (headLoader == null) {
                if (hasObservers()) {
                    AdEvent event = new AdEvent(StringDecoder.decode(""));
                    adEventNotifier.notifyObservers(event);
                }
            } else {
                onStart();
            }
        }
    }

    /**
     * released wins over finished, and finished wins over loading.
     */
    public String getStatusText() {
        if (released) {
            return "released";
        }
        if (finished) {
            return "finished";
        }
        return loading ? "loading" : "idle";
    }

    /**
     * Passing false leaves loading unchanged.
     */
    public void markFinished(boolean finished) {
        this.finished = finished;
        if (finished) {
            loading = false;
        }
    }

    /** A loader whose ad is loaded, not yet used, and still fresh. */
    public boolean isLoaderShowable(AdLoader loader) {
        return loader != null && loader.isReady() && !loader.isUsed();
    }

    /** Whether the chain has a loader besides {@code except} that has not finished. */
    public boolean hasOtherLoaders2(AdLoader except) {
        // Compares by reference, so a null except lets any unfinished loader count.
        for (AdLoader loader : loaderList) {
            if (loader != except && !loader.isFinished()) {
                return true;
            }
        }
        return false;
    }
}
