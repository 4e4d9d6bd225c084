/*
 * Keeps pools of ad loaders per cache key, each pool a ConcurrentSkipListSet of LoaderEntry
 * wrappers held in cacheMap and ordered by LoaderEntry's own comparison. Loaders enter through
 * addLoader or storeLoaders, and both can call trimSet to cut a pool down to the configured
 * maximum. Most queries (hasMatchingLoader, countLoaders, acquireLoader, acquireLoaders,
 * getCacheSet with filtering) first run filterValid. That pass deletes timed-up, flagged or
 * expired entries in place, reports them, may hand them with a fallback from pickFallbackLoader to
 * dispatchLoader, and then asks AdLoadScheduler.fillPool to refill. Pools are mutated in place and
 * shared by every caller, and static helpers hand out shared or per-key factory objects.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * onLimitChanged has an empty body here, so a subclass can override it to react when filterValid
 * empties a pool.
 */
public abstract class AdCachePool {

    /**
     * Starts as the StringDecoder result; the keyed constructor appends the cache key, so pools
     * built with different keys log under different tags.
     */
    public String logTag = StringDecoder.decode("");

    /**
     * When true, trimSet returns at once, so addLoader and storeLoaders never cap pool size;
     * filterValid still removes invalid entries.
     */
    public boolean bypassTiming = false;

    /**
     * Values are never copied on read, so sets returned by getCandidates, getCacheSet and
     * getAllCacheSets are the live pools. ConcurrentSkipListSet iterators are weakly consistent,
     * which lets filterValid and trimSet remove entries while iterating them without a
     * ConcurrentModificationException.
     */
    public final Map<String, ConcurrentSkipListSet<LoaderEntry>> cacheMap = new ConcurrentHashMap<>();

    /**
     * Holds one shared instance of each factory, created when the class is first initialised; the
     * private constructor prevents instances of the holder itself.
     */
    public static class AdFactories {

        private static final LoaderFactory loaderFactory = new LoaderFactoryImpl();
        private static final Provider providerFactory = new ProviderImpl();
        private static final ConfigSource configFactory = new ConfigImpl();
        private static final Descriptor descriptorFactory = new DescriptorImpl();

        private AdFactories() {
        }

        public static Provider getProvider() {
            return providerFactory;
        }

        public static Descriptor getDescriptor() {
            return descriptorFactory;
        }

        public static ConfigSource getConfig() {
            return configFactory;
        }

        public static LoaderFactory getLoaderFactory() {
            return loaderFactory;
        }
    }

    public static LoaderFactory getLoaderFactory() {
        return AdFactories.getLoaderFactory();
    }

    /**
     * Unlike getLoaderFactory, this builds a new factory on each call, named from the decoded
     * prefix plus the key, and it is not cached.
     */
    public static LoaderFactory createLoaderFactory(String cacheKey) {
        return new LoaderFactoryImpl(StringDecoder.decode("") + cacheKey);
    }

    public static Descriptor getDescriptorFactory() {
        return AdFactories.getDescriptor();
    }

    /**
     * Builds a fresh Descriptor on each call from the decoded prefix and the position name; the
     * shared one comes from getDescriptorFactory.
     */
    public static Descriptor createDescriptor(String positionName) {
        return new DescriptorImpl(StringDecoder.decode("") + positionName);
    }

    public static Provider getProviderFactory() {
        return AdFactories.getProvider();
    }

    /**
     * Builds a fresh Provider per call with the key and true; getProviderFactory returns the
     * single shared one.
     */
    public static Provider createProvider(String cacheKey) {
        return new ProviderImpl(cacheKey, true);
    }

    public static ConfigSource getConfigFactory() {
        return AdFactories.getConfig();
    }

    /**
     * Leaves logTag as the bare decoded prefix, so log lines from this pool carry no key.
     */
    public AdCachePool() {
    }

    /** The pool's name, as its log lines give it. */
    public String getKeyName() {
        return logTag;
    }

    /**
     * The += appends to the field initializer's value, which has already run at this point.
     */
    public AdCachePool(String cacheKey) {

        this.logTag += StringDecoder.decode("") + cacheKey;
    }

    /**
     * Returns the live set without running filterValid, so expired or timed-up entries may still
     * be in it; null when the key is absent.
     */
    public Set<LoaderEntry> getCandidates(String cacheKey) {

        return getCacheSet(cacheKey, false);
    }

    /**
     * Produces the prefix text, then, if the key has a pool, the key followed by each entry's ad
     * unit id in set order. A null key reaches ConcurrentHashMap.get, which throws
     * NullPointerException, so updateLoaderStatus only calls this with a non-empty key.
     */
    public String describeCache(String cacheKey) {

        StringBuilder cacheBuilder = new StringBuilder(StringDecoder.decode(""));

        ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

        if (skipListSet != null) {

            cacheBuilder.append(StringDecoder.decode(""));
            cacheBuilder.append(cacheKey);
            cacheBuilder.append(StringDecoder.decode(""));

            for (LoaderEntry loaderEntry : skipListSet) {

                cacheBuilder.append(loaderEntry.loader.getAdUnitId());
                cacheBuilder.append(StringDecoder.decode(""));
            }
        }

        return cacheBuilder.toString();
    }

    /**
     * A live view of the map's values: pools added later appear in it, and the sets are not
     * copied.
     */
    public Collection<? extends SortedSet<LoaderEntry>> getAllCacheSets() {

        return cacheMap.values();
    }

    /**
     * Logging happens before the null check, so a null key is still logged. An empty pool is left
     * untouched and no refill is requested for it.
     */
    public void removeLoader(String cacheKey, AdLoader loader) {

        Logger2.log(logTag, StringDecoder.decode("") + cacheKey, 2);

        if (null == cacheKey) {

            return;
        }

        if (cacheMap.containsKey(cacheKey)) {

            ConcurrentSkipListSet<LoaderEntry> loaderSet = cacheMap.get(cacheKey);
            if (AppConfig.isVerbose()) {
                Logger2.log(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loaderSet.toString(), 2);
            }

            if (!loaderSet.isEmpty()) {

                // ConcurrentSkipListSet.remove finds elements by compareTo, not by identity, so
                // this succeeds only when the fresh wrapper compares equal to the stored one;
                // otherwise the identity match in removeCandidate is used.
                LoaderEntry toRemove = LoaderEntry.wrap(loader);

                boolean removeResult = loaderSet.remove(toRemove);

                Logger2.log(logTag, StringDecoder.decode("") + removeResult, 2);

                if (removeResult) {

                    Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + (null == loader.getAccount() ? "" : loader.getAccount().getPositionTag()) + StringDecoder.decode(""));

                    if (AppConfig.isVerbose()) {
                        Logger2.log(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loaderSet.toString(), 2);
                    }

                } else {

                    // removeCandidate stores a rebuilt set under the key, so loaderSet here still
                    // refers to the previous set object.
                    removeCandidate(cacheKey, loaderSet, toRemove);

                    if (AppConfig.isVerbose()) {
                        Logger2.log(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + cacheMap.get(cacheKey).toString(), 2);
                    }
                }

                AdLoadScheduler.fillPool(loaderSet, false);
            }
        }
    }

    /**
     * Passing null for the exclusion set means every input entry is added, expired or not, and no
     * expired entries are collected.
     */
    public void cacheLoaders(String cacheKey, Set<LoaderEntry> loaderSet) {

        storeLoaders(cacheKey, loaderSet, null);
    }

    /**
     * Does not call filterValid, so nothing is removed or reported here; invalid entries are
     * skipped instead. It returns the first loader in set order whose group id equals loaderId and
     * whose state fits status, or null.
     */
    public AdLoader findLoader(String cacheKey, String loaderId, int status) {

        if (null == loaderId) {

            return null;
        }

        if (!cacheMap.containsKey(cacheKey)) {

            return null;
        }

        ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

        if (skipListSet == null) {

            return null;
        }

        for (LoaderEntry loaderEntry : skipListSet) {

            AdLoader loader = loaderEntry.loader;

            // Timed-up and expired loaders are passed over without being deleted, so a later
            // filtering pass still sees and reports them.
            if (loaderEntry.checkTimeUp() || null == loader || loader.isExpired()) {

                continue;
            }

            if (loaderId.equals(loader.getGroupId()) && matchesState(loader, status)) {

                return loader;
            }
        }

        return null;
    }

    /**
     * With status 1 a loader matches when it is used or showing; any other status matches only
     * loaders that are neither. For example, status 0 with a used loader gives false.
     */
    private boolean matchesState(AdLoader loader, int status) {

        if (status == 1) {

            return loader.isUsed() || loader.isShowing();
        }

        return !loader.isUsed() && !loader.isShowing();
    }

    /**
     * The flag passed on is the inverse of the auto-fill setting: with auto-fill off any valid
     * loader counts, and with it on hasMatchingLoader requires a positive cache count.
     */
    public boolean hasLoaders(String cacheKey) {

        return hasMatchingLoader(cacheKey, null, null, !isLoggingEnabled());
    }

    public boolean hasLoadersFor(String cacheKey, boolean checkAnyCache) {

        return hasMatchingLoader(cacheKey, null, null, checkAnyCache);
    }

    /**
     * Runs filterValid first, so calling it can delete entries, report them and trigger a refill.
     * With checkAnyCache false it counts only loaders that fail isReadyToUse. Example: cache
     * counts 0, 2 and 0, none locked, give 1; with checkAnyCache true the same set gives 3.
     */
    public int countLoaders(String cacheKey, boolean checkAnyCache) {

        if (cacheKey == null) {

            return 0;
        }

        if (cacheMap.containsKey(cacheKey)) {

            ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

            // An empty pool is treated like a missing one and skips filterValid; the count is 0
            // either way.
            if (skipListSet != null && skipListSet.isEmpty()) {

                skipListSet = null;
            }

            if (skipListSet != null) {

                skipListSet = filterValid(skipListSet);
            }

            List<LoaderEntry> loadersToCache = new ArrayList<>();

            if (skipListSet != null) {

                for (LoaderEntry loaderEntry : skipListSet) {

                    AdLoader loader = loaderEntry.loader;

                    if (null == loader) {

                        continue;
                    }

                    if (checkAnyCache) {

                        loadersToCache.add(loaderEntry);

                    } else if (!isReadyToUse(loader)) {

                        loadersToCache.add(loaderEntry);
                    }
                }
            }

            return loadersToCache.size();
        }

        return 0;
    }

    /**
     * filterValid calls this with the status of the last entry it iterated, once a pass removed
     * something and left the pool null or empty.
     */
    public void onLimitChanged(int newLimit) {

    }

    /**
     * Ready here means non-null, a cache count of exactly 0 and not locked. Several callers hold
     * such loaders back while auto-fill is on.
     */
    public boolean isReadyToUse(AdLoader loader) {
        return null != loader && loader.getCacheCount() == 0 && !loader.isLocked();
    }

    /**
     * Fills the loader's session state and passes it to AdReporter. The title is the describeCache
     * text for the account's request key, set only when that key is non-empty. A state description
     * is chosen only for action 3 with reason 2, 4, 8 or 16, where reasons 4 and 8 share one text;
     * every other combination reports a null description.
     */
    private void updateLoaderStatus(AdLoader loader, int action, int reason) {

        if (null == loader) {
            return;
        }

        SessionState impressionData = loader.getSessionState();

        String ownerPlacementId;

        if (null == loader.getAccount()) {

            ownerPlacementId = null;

        } else {

            ownerPlacementId = loader.getAccount().getRequestKey();
        }

        if (!TextUtils.isEmpty(ownerPlacementId)) {

            impressionData.setTitle(describeCache(ownerPlacementId));
        }

        String stateDescription = null;

        if (action == 3) {
            if (reason == 4 || reason == 8) {
                stateDescription = StringDecoder.decode("");

            } else if (reason == 2) {
                stateDescription = StringDecoder.decode("");

            } else if (reason == 16) {
                stateDescription = StringDecoder.decode("");

            }
        }

        // filterValid uses action 1 for timed-up entries, action 3 with the flag value for flagged
        // ones and action 2 for expired ones.
        AdReporter.reportAdDetail(impressionData, ownerPlacementId, action, loader.getAdUnitId(), stateDescription);
    }

    /**
     * Builds up to three keys from the loader's account; with no account all three stay empty
     * strings. It then looks for the highest-priority head entry among the pools stored under
     * those keys.
     */
    private AdLoader pickFallbackLoader(AdLoader fallbackLoader) {

        String filterKey = "";

        if (null != fallbackLoader.getAccount()) {

            filterKey = StringDecoder.decode("") + fallbackLoader.getAccount().getStateLabel();
        }

        String secondFilterKey = "";
        if (null != fallbackLoader.getAccount()) {

            secondFilterKey = StringDecoder.decode("") + fallbackLoader.getAccount().getSlotName();
        }

        String thirdFilterKey = "";
        if (null != fallbackLoader.getAccount()) {

            thirdFilterKey = fallbackLoader.getAccount().getPositionTag();
        }

        ConcurrentSkipListSet<LoaderEntry> cachedSet = null;
        LoaderEntry topLoaderEntry = null;

        try {

            Iterator<String> cacheKeyIterator = cacheMap.keySet().iterator();

            while (cacheKeyIterator.hasNext()) {

                String key = cacheKeyIterator.next();

                // A key is considered when it equals any of the three; other pools are ignored.
                if (!key.equals(filterKey) && !key.equals(secondFilterKey) && !key.equals(thirdFilterKey)) {
                    continue;
                }

                cachedSet = cacheMap.get(key);

                if (null == cachedSet || cachedSet.size() == 0) {

                    continue;
                }

                // Compares only each set's first() entry, taking it as that pool's top. A tie
                // keeps the entry found earlier, because only a strictly higher priority replaces
                // it.
                if (null == topLoaderEntry) {

                    topLoaderEntry = cachedSet.first();

                } else if (topLoaderEntry.loader.getLoadPriority() < cachedSet.first().loader.getLoadPriority()) {

                    // NoSuchElementException can come from first() if another thread empties a set
                    // after the size check; the scan then stops with the best entry found so far.
                    topLoaderEntry = cachedSet.first();
                }
            }

        } catch (NoSuchElementException ignored) {
        }

        // keep the given loader only when it outranks the best cached one
        if (null == topLoaderEntry || !(topLoaderEntry.loader.getLoadPriority() < fallbackLoader.getLoadPriority())) {

            // When no matching pool had entries this yields null rather than the given loader.
            // Example: given priority 5 against a best cached 3 returns the given loader; given 3
            // against cached 3 returns the cached one.
            fallbackLoader = null != topLoaderEntry ? topLoaderEntry.loader : null;
        }

        return fallbackLoader;
    }

    /**
     * Writes one info log line: the request's key, position and target, then each candidate's
     * position, target, ad unit id, position id, priority and load time in the sorted order.
     */
    private void logCandidates(List<LoaderEntry> candidateList, String cacheKey, String positionName, String targetKey) {

        StringBuilder logBuilder = new StringBuilder();

        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(cacheKey);
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(positionName);
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(targetKey);
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(StringDecoder.decode(""));

        SimpleDateFormat defaultDateFormatter = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);

        for (LoaderEntry candidate : candidateList) {

            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(candidate.loader.getPositionName());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(candidate.loader.getTargetKey());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(candidate.loader.getAdUnitId());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(candidate.loader.getPositionId());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(candidate.loader.getLoadPriority());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(candidate.getLoadTime());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(StringDecoder.decode(""));
        }

        logBuilder.append(StringDecoder.decode(""));

        Logger2.i(logTag, logBuilder.toString());
    }

    /**
     * Chooses among entries tied on eCPM with preferredEntry. It does so only when the request
     * carries a position name or target key; otherwise preferredEntry comes back unchanged.
     */
    private LoaderEntry chooseCandidate(LoadRequest request, LoaderEntry preferredEntry, ConcurrentSkipListSet<LoaderEntry> skipListSet) {

        LoaderEntry finalEntry = preferredEntry;
        String cacheKey = request.getCacheKey();

        String positionName = request.getPositionName();

        String targetKey = request.getTargetKey();

        boolean popAllCandidates = request.isStrict();

        boolean ignoreValidity = request.isFilterHidden();

        if (!(TextUtils.isEmpty(positionName) && TextUtils.isEmpty(targetKey))) {

            List<LoaderEntry> candidateEntries = new ArrayList<>();

            // eCPM values are compared with exact double equality, so values such as 1.0 and
            // 0.9999 form separate groups.
            double baseEcpm = preferredEntry.loader.getEcpm();

            // The walk starts at the head of the set, not at preferredEntry. An earlier entry with
            // a different eCPM therefore ends the walk before any peer is collected.
            for (LoaderEntry entry : skipListSet) {

                AdLoader loader = entry.loader;

                if (null == loader) {

                    continue;
                }

                if (entry.checkTimeUp() || loader.isExpired()) {

                    continue;
                }

                if (entry == preferredEntry) {
                    continue;
                }

                // isStrict turns this hold-back off; otherwise, while auto-fill is on, loaders
                // that pass isReadyToUse are logged and left out of the tie group.
                if (!popAllCandidates && isLoggingEnabled() && isReadyToUse(loader)) {

                    Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + (loader.getAccount() == null ? "" : loader.getAccount().getPositionTag()) + StringDecoder.decode(""));

                } else if (ignoreValidity && AdLoaderHelper.isHidden(loader)) {
                    // hidden loaders are skipped

                } else if (baseEcpm == loader.getEcpm()) {

                    // preferredEntry is added only once a first equal peer is found, so a group
                    // exists only with at least two members.
                    if (candidateEntries.size() == 0) {

                        candidateEntries.add(preferredEntry);
                    }

                    candidateEntries.add(entry);

                } else {

                    // stop at the first entry with a different eCPM
                    break;
                }
            }

            if (candidateEntries.size() > 0) {

                // Ordering puts entries whose position name equals the request's first, then those
                // whose target key matches, and within each rank older load times first. Example:
                // A (target match, loaded at 200), B (same position, 300), C (same position, 100)
                // sorts as C, B, A.
                Collections.sort(candidateEntries, (lhs, rhs) -> {

                    boolean lhsIsIssuer = lhs.loader.getPositionName().equals(positionName);
                    boolean rhsIsIssuer = rhs.loader.getPositionName().equals(positionName);

                    boolean lhsHasTarget = lhs.loader.getTargetKey() != null && lhs.loader.getTargetKey().equals(targetKey);
                    boolean rhsHasTarget = rhs.loader.getTargetKey() != null && rhs.loader.getTargetKey().equals(targetKey);

                    if (lhsIsIssuer && rhsIsIssuer) {

                        return Long.compare(lhs.getLoadTime(), rhs.getLoadTime());
                    }

                    if (lhsIsIssuer) {

                        return -1;
                    }

                    if (rhsIsIssuer) {

                        return 1;
                    }

                    if (lhsHasTarget && rhsHasTarget) {

                        return Long.compare(lhs.getLoadTime(), rhs.getLoadTime());
                    }

                    if (lhsHasTarget) {

                        return -1;
                    }

                    if (rhsHasTarget) {

                        return 1;
                    }

                    return Long.compare(lhs.getLoadTime(), rhs.getLoadTime());
                });

                logCandidates(candidateEntries, cacheKey, positionName, targetKey);

                // The winner may differ from preferredEntry; the caller uses the returned entry's
                // loader.
                finalEntry = candidateEntries.get(0);

                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + finalEntry.loader.getPositionName() + StringDecoder.decode("") + finalEntry.loader.getAdUnitId());

            } else {

                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + preferredEntry.loader.getAdUnitId());
            }
        }

        return finalEntry;
    }

    /**
     * Matches by loader identity rather than compareTo, removes the first such entry from a copy,
     * and stores a new set under the key. Holders of the old set reference keep seeing the old
     * contents.
     */
    private void removeCandidate(String cacheKey, ConcurrentSkipListSet<LoaderEntry> skipListSet, LoaderEntry resultEntry) {

        if (null == resultEntry) {
            return;
        }

        Logger2.w(logTag, StringDecoder.decode("") + resultEntry.loader.getAdUnitId());

        List<LoaderEntry> existingList = new ArrayList<>(skipListSet);

        LoaderEntry matchingEntry = null;
        for (LoaderEntry entry : existingList) {

            if (entry.loader == resultEntry.loader) {

                matchingEntry = entry;
                break;
            }
        }

        if (null != matchingEntry) {
            existingList.remove(matchingEntry);
        }

        cacheMap.put(cacheKey, new ConcurrentSkipListSet<>(existingList));
    }

    /**
     * Null-tolerant: with one side null the other is returned, and equal priorities favour lhs.
     */
    private AdLoader higherPriced(AdLoader lhs, AdLoader rhs) {

        if (null == lhs) {

            return rhs;
        }

        if (null == rhs) {

            return lhs;
        }

        return lhs.getLoadPriority() >= rhs.getLoadPriority() ? lhs : rhs;
    }


    /**
     * Runs filterValid, with its removals and refill, then reports whether any remaining loader
     * has a cache count above 0.
     */
    private boolean hasValidLoaders(String cacheKey) {

        if (null == cacheKey) {

            return false;
        }

        if (cacheMap.containsKey(cacheKey)) {

            ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

            if (skipListSet != null && skipListSet.isEmpty()) {

                skipListSet = null;
            }

            if (skipListSet != null) {

                skipListSet = filterValid(skipListSet);
            }

            List<LoaderEntry> loadersToCache = new ArrayList<>();

            if (skipListSet != null) {

                for (LoaderEntry loaderEntry : skipListSet) {

                    AdLoader loader = loaderEntry.loader;

                    if (null == loader) {

                        continue;
                    }

                    if (loader.getCacheCount() > 0) {

                        loadersToCache.add(loaderEntry);
                    }
                }
            }

            return !loadersToCache.isEmpty();
        }

        return false;
    }

    /**
     * Same rule as hasLoaders, but the position name and target key take part when the session
     * filter applies in hasMatchingLoader.
     */
    public boolean hasLoadersForPosition(String cacheKey, String positionName, String targetKey) {

        return hasMatchingLoader(cacheKey, positionName, targetKey, !isLoggingEnabled());
    }

    /**
     * Returns one loader, or null when the pool is absent, empty, or holds nothing usable after
     * filtering. Unless isPeek is set, the chosen loader is marked used; its session weight is set
     * to -1.0 either way.
     */
    public AdLoader acquireLoader(LoadRequest request) {

        String cacheKey = request.getCacheKey();

        boolean popAllCandidates = request.isPeek();

        String positionName = request.getPositionName();

        String targetKey = request.getTargetKey();

        AdLoader negativeLoader = request.getPreferredLoader();

        boolean ignoreValidity = request.isFilterHidden();

        boolean isExclusiveCandidate = request.isStrict();

        if (!cacheMap.containsKey(cacheKey)) {

            return null;
        }

        ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

        if (skipListSet == null || skipListSet.isEmpty()) {

            return null;
        }

        // filterValid returns the same set object after deleting invalid entries in place, so the
        // pool itself shrinks here.
        skipListSet = filterValid(skipListSet);

        if (skipListSet.isEmpty()) {

            return null;
        }

        // The session filter applies only to keys starting with the decoded prefix whose position
        // name is on the config whitelist. Loaders then must match the request's position name or
        // target key.
        boolean shouldFilterBySession = cacheKey.startsWith(StringDecoder.decode("")) && AdConfigManager.getInstance().containsWhitelist(positionName);

        boolean hasNegativeBeenProcessed = false;

        for (LoaderEntry entry : skipListSet) {

            AdLoader loader = entry.loader;

            int status = loader.getStatus();

            if (shouldFilterBySession) {

                boolean matchesSession = (!TextUtils.isEmpty(loader.getPositionName()) && loader.getPositionName().equals(positionName)) || (!TextUtils.isEmpty(loader.getTargetKey()) && loader.getTargetKey().equals(targetKey));

                if (!matchesSession) {
                    continue;
                }
            }

            Logger2.log(logTag, StringDecoder.decode("") + positionName + StringDecoder.decode("") + targetKey, 2);

            // While auto-fill is on and the request is not strict, ready loaders are skipped
            // rather than handed out.
            if (!isExclusiveCandidate && isLoggingEnabled() && isReadyToUse(loader)) {

                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + (loader.getAccount() == null ? "" : loader.getAccount().getPositionTag()) + StringDecoder.decode(""));

            } else {

                // chooseCandidate may swap in a peer with the same eCPM that better matches the
                // request's position or target, so candidate can differ from entry.
                AdLoader candidate = chooseCandidate(request, entry, skipListSet).loader;

                if (ignoreValidity && AdLoaderHelper.isHidden(candidate)) {

                    Logger2.d(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + candidate.getAdUnitId() + StringDecoder.decode("") + status + StringDecoder.decode("") + candidate.getGroupId() + StringDecoder.decode(""));

                    // When the hidden candidate is the request's own preferred loader its report
                    // is deferred; any other hidden candidate is reported with flag 1 at once.
                    if (null != negativeLoader && candidate == negativeLoader) {

                        hasNegativeBeenProcessed = true;

                    } else {

                        AdReporter.reportAdWithFlag(candidate.getSessionState(), 1);
                    }

                    continue;
                }

                // The deferred report for the preferred loader is sent only when some other loader
                // is finally returned.
                if (hasNegativeBeenProcessed && candidate != negativeLoader) {

                    AdReporter.reportAdWithFlag(negativeLoader.getSessionState(), 1);
                }

                if (AppConfig.isVerbose()) {

                    if (popAllCandidates) {

                        Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + candidate.getAdUnitId() + StringDecoder.decode("") + (candidate.getAccount() == null ? "" : candidate.getAccount().getPositionTag()) + StringDecoder.decode(""));

                    } else {

                        Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + candidate.getAdUnitId() + StringDecoder.decode("") + (candidate.getAccount() == null ? "" : candidate.getAccount().getPositionTag()) + StringDecoder.decode(""));
                    }
                }

                if (AppConfig.isVerbose()) {

                    Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + skipListSet.toString());
                }

                if (!popAllCandidates) {

                    candidate.markUsed();
                }

                // Runs in peek mode too, so the returned loader's weight changes even when it is
                // not marked used.
                candidate.getSessionState().setWeight(-1.0);

                return candidate;
            }
        }

        return null;
    }

    /**
     * Collects up to two loaders and returns an array of length two, with null slots when fewer
     * are found. Unlike acquireLoader, it does not hold back ready loaders. A hidden preferred
     * loader here is only logged, never reported.
     */
    public AdLoader[] acquireLoaders(LoadRequest request) {

        String cacheKey = request.getCacheKey();

        boolean popAllCandidates = request.isPeek();

        String positionName = request.getPositionName();

        String targetKey = request.getTargetKey();

        AdLoader negativeLoader = request.getPreferredLoader();

        boolean ignoreValidity = request.isFilterHidden();

        AdLoader[] selectedLoaders = new AdLoader[2];

        if (!cacheMap.containsKey(cacheKey)) {

            return selectedLoaders;
        }

        ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

        int loadersFound = 0;

        LoaderEntry preferredEntry = null;

        if (skipListSet == null || skipListSet.isEmpty()) {

            skipListSet = null;

        } else {

            skipListSet = filterValid(skipListSet);

            if (skipListSet.isEmpty()) {

                return selectedLoaders;
            }

            Iterator<LoaderEntry> skipIterator = skipListSet.iterator();

            Logger2.i(logTag, StringDecoder.decode(""));

            boolean shouldFilterBySession = cacheKey.startsWith(StringDecoder.decode("")) && AdConfigManager.getInstance().containsWhitelist(positionName);

            // Stops after two accepted loaders; skipped entries do not count toward the two.
            while (skipIterator.hasNext() && loadersFound < 2) {

                Logger2.i(logTag, StringDecoder.decode("") + loadersFound);

                LoaderEntry entry = skipIterator.next();

                AdLoader loader = entry.loader;

                if (shouldFilterBySession) {

                    boolean matchesSession = (!TextUtils.isEmpty(loader.getPositionName()) && loader.getPositionName().equals(positionName)) || (!TextUtils.isEmpty(loader.getTargetKey()) && loader.getTargetKey().equals(targetKey));

                    if (!matchesSession) {
                        continue;
                    }
                }

                if (ignoreValidity && AdLoaderHelper.isHidden(loader)) {

                    Logger2.d(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getStatus() + StringDecoder.decode("") + loader.getGroupId() + StringDecoder.decode(""));

                    if (null != negativeLoader && loader == negativeLoader) {
                        Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode(""));
                    } else {
                        AdReporter.reportAdWithFlag(loader.getSessionState(), 1);
                    }

                    continue;
                }

                if (AppConfig.isVerbose()) {

                    if (popAllCandidates) {

                        Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + (loader.getAccount() == null ? "" : loader.getAccount().getPositionTag()) + StringDecoder.decode(""));

                    } else {

                        Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + (loader.getAccount() == null ? "" : loader.getAccount().getPositionTag()) + StringDecoder.decode(""));
                    }
                }

                if (AppConfig.isVerbose()) {

                    Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + skipListSet.toString());
                }

                // Only slot 0 is checked for duplication, and a loader judged a duplicate of it by
                // AdLoadScheduler is skipped.
                if (AdLoadScheduler.isDuplicateLoader(logTag, selectedLoaders[0], loader)) {

                    continue;
                }

                loader.getSessionState().setWeight(-1.0);

                // Ends up holding the last accepted entry, the second one when two were found, and
                // that entry seeds chooseCandidate below.
                preferredEntry = entry;

                selectedLoaders[loadersFound] = loader;

                loadersFound++;
            }
        }

        if (loadersFound > 0 && (!TextUtils.isEmpty(positionName) || !TextUtils.isEmpty(targetKey))) {

            // Reorders the slots around the loader chosen for the request's position or target.
            // Example: slots A and B both at 2.0 and chosen C gives [C, A]. With A at 3.0 and B at
            // 2.0 it gives [A, C]. If chosen equals B with equal eCPM, the slots swap to [B, A].
            AdLoader mainLoader = chooseCandidate(request, preferredEntry, skipListSet).loader;

            if (loadersFound == 2) {

                AdLoader firstLoader = selectedLoaders[0];
                AdLoader secondLoader = selectedLoaders[1];

                if (mainLoader == firstLoader || mainLoader == secondLoader) {

                    // A swap happens only when the two are tied on eCPM; otherwise the
                    // higher-ranked slot order is left as it is.
                    if (firstLoader.getEcpm() == secondLoader.getEcpm() && secondLoader == mainLoader) {

                        AdLoader tempSlotLoader = selectedLoaders[0];
                        selectedLoaders[0] = selectedLoaders[1];
                        selectedLoaders[1] = tempSlotLoader;
                    }

                } else {

                    if (firstLoader.getEcpm() == secondLoader.getEcpm()) {

                        selectedLoaders[0] = mainLoader;
                        selectedLoaders[1] = firstLoader;

                    } else {
                        selectedLoaders[1] = mainLoader;
                    }
                }
            } else {

                selectedLoaders[0] = mainLoader;
            }
        }

        // Only loaders left in the final array are marked used, so one displaced by
        // chooseCandidate keeps its -1.0 weight but stays unused.
        if (!popAllCandidates) {

            for (int i = 0; i < 2; i++) {

                if (selectedLoaders[i] != null) {

                    selectedLoaders[i].markUsed();
                }
            }
        }

        return selectedLoaders;
    }

    /**
     * Merges inputSet into the pool for cacheKey and empties inputSet afterwards, so callers must
     * not reuse its contents. A null or empty input changes nothing and only logs.
     */
    public void storeLoaders(String cacheKey, Set<LoaderEntry> inputSet, Set<LoaderEntry> existingLoaders) {

        Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));

        if (inputSet != null && !inputSet.isEmpty()) {

            for (LoaderEntry entry : inputSet) {

                // Expired input entries are collected into existingLoaders only when that set is
                // supplied, so with null every entry is added.
                if (null != entry && entry.loader.isExpired() && null != existingLoaders) {

                    existingLoaders.add(entry);
                }
            }

            Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + inputSet.toString());

            ConcurrentSkipListSet<LoaderEntry> targetSkipListSet;

            ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

            if (skipListSet == null) {

                targetSkipListSet = new ConcurrentSkipListSet<>();

                cacheMap.put(cacheKey, targetSkipListSet);

            } else {

                targetSkipListSet = skipListSet;
            }

            // With a non-empty existingLoaders, any input entry it contains, including the expired
            // ones just collected, is left out of the pool.
            if (null == existingLoaders || existingLoaders.size() == 0) {

                targetSkipListSet.addAll(inputSet);

            } else {

                for (LoaderEntry entry : inputSet) {

                    if (!existingLoaders.contains(entry)) {

                        targetSkipListSet.add(entry);
                    } else {

                        Logger2.w(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + entry.loader.getAdUnitId() + StringDecoder.decode(""));
                    }
                }
            }

            // The fallback for trimming is the loader of the input set's first entry in its own
            // iteration order; the input is known non-empty here.
            trimSet(targetSkipListSet, inputSet.iterator().next().loader);

            if (Logger2.isDebugEnabled()) {
                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + targetSkipListSet.toString());
            }

            // Clearing the input happens after the merge, since trimSet above reads its first
            // entry.
            inputSet.clear();

            if (Logger2.isDebugEnabled()) {
                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + inputSet.toString());
            }

            AdLoadScheduler.fillPool(targetSkipListSet, true);

        } else {

            Logger2.log(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""), 2);
        }
    }

    /**
     * Runs filterValid first, then answers differently depending on whether the session filter
     * applies. Outside the filter, positionName and targetKey are ignored: checkAnyCache accepts
     * any remaining entry, and otherwise a cache count above 0 is needed.
     */
    public boolean hasMatchingLoader(String cacheKey, String positionName, String targetKey, boolean checkAnyCache) {

        if (null == cacheKey) {

            return false;
        }

        if (cacheMap.containsKey(cacheKey)) {

            ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

            if (skipListSet != null && skipListSet.isEmpty()) {

                skipListSet = null;
            }

            if (skipListSet != null) {

                skipListSet = filterValid(skipListSet);
            }

            if (null != skipListSet && !skipListSet.isEmpty()) {

                boolean shouldFilterBySession = cacheKey.startsWith(StringDecoder.decode("")) && AdConfigManager.getInstance().containsWhitelist(positionName);

                if (shouldFilterBySession) {

                    for (LoaderEntry entry : skipListSet) {

                        AdLoader loader = entry.loader;

                        // Inside the session filter a loader counts when checkAnyCache is set or
                        // it is not ready, and it must also match the position name or target key.
                        boolean checkPass = checkAnyCache || !isReadyToUse(loader);

                        boolean checkPass2 = (!TextUtils.isEmpty(loader.getPositionName()) && loader.getPositionName().equals(positionName)) || (!TextUtils.isEmpty(loader.getTargetKey()) && loader.getTargetKey().equals(targetKey));

                        if (checkPass && checkPass2) {

                            return true;
                        }
                    }

                } else {

                    if (checkAnyCache) {

                        return true;
                    }

                    for (LoaderEntry entry : skipListSet) {

                        AdLoader loader = entry.loader;

                        if (loader.getCacheCount() > 0) {

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the auto-fill setting from AdConfigManager, which callers use to decide whether
     * ready loaders are held back.
     */
    public boolean isLoggingEnabled() {

        return AdConfigManager.getInstance().isAutoFill();
    }

    /**
     * Empties the pool in place and keeps the key mapped to the empty set, so later adds reuse it.
     * No reporting or refill happens here.
     */
    public void clearCache(String cacheKey) {

        if (null == cacheKey) {

            return;
        }

        Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));

        if (cacheMap.containsKey(cacheKey)) {

            ConcurrentSkipListSet<LoaderEntry> loaderSet = cacheMap.get(cacheKey);

            if (null != loaderSet) {

                loaderSet.clear();

                if (AppConfig.isVerbose()) {

                    Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loaderSet.toString());
                }
            }
        }
    }

    /**
     * Drops entries whose loader matches any listed loader on both group key and ad unit id. It
     * rewrites the set in place, so the returned set is the same object that was passed in.
     */
    private ConcurrentSkipListSet<LoaderEntry> removeDuplicates(ConcurrentSkipListSet<LoaderEntry> skipListSet, List<AdLoader> containedLoaders) {

        if (null == containedLoaders || containedLoaders.size() == 0) {

            return skipListSet;
        }

        if (null == skipListSet) {
            return null;
        }

        if (skipListSet.size() == 0) {
            return skipListSet;
        }

        List<LoaderEntry> reducedList = new ArrayList<>();

        for (LoaderEntry entry : skipListSet) {

            boolean reducedIdenticalContent = false;

            for (AdLoader existingLoader : containedLoaders) {

                if (entry.loader.getGroupKey().equals(existingLoader.getGroupKey())
                        && entry.loader.getAdUnitId().equals(existingLoader.getAdUnitId())) {

                    reducedIdenticalContent = true;

                    Logger2.w(logTag, StringDecoder.decode("") + existingLoader.getAdUnitId());

                    break;
                }
            }

            if (!reducedIdenticalContent) {

                reducedList.add(entry);
            }
        }

        skipListSet.clear();
        skipListSet.addAll(reducedList);

        return skipListSet;
    }

    /**
     * Gives loaders consecutive indexes in set order. Example: three entries with startPosition 1
     * get indexes 1, 2 and 3.
     */
    private void updatePositions(ConcurrentSkipListSet<LoaderEntry> skipListSet, int startPosition) {

        if (null == skipListSet) {

            return;
        }

        for (LoaderEntry loaderEntry : skipListSet) {

            loaderEntry.loader.setIndex(startPosition);

            startPosition++;
        }
    }

    /**
     * Accepts only pending, unexpired loaders; others are logged and ignored. The account state
     * then picks a step: visible or paused releases and still trims, timed out cancels without
     * trimming, and flag 1024 retries without trimming.
     */
    public void addLoader(String cacheKey, AdLoader inputLoader) {

        if (null == inputLoader) {

            return;
        }

        if (!inputLoader.isPending()) {

            if (AppConfig.isVerbose()) {

                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + inputLoader.getAdUnitId() + StringDecoder.decode("") + (inputLoader.getAccount() != null ? inputLoader.getAccount().getPositionTag() : "") + StringDecoder.decode(""));
            }

            return;
        }

        if (inputLoader.isExpired()) {

            if (AppConfig.isVerbose()) {
                Logger2.i(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + inputLoader.getAdUnitId() + StringDecoder.decode("") + (inputLoader.getAccount() != null ? inputLoader.getAccount().getPositionTag() : "") + StringDecoder.decode(""));
            }

            return;
        }

        boolean shouldTrim = true;

        Account responseAccount = inputLoader.getAccount();

        if (responseAccount != null) {

            if (responseAccount.isVisible() || responseAccount.isPaused()) {

                inputLoader.release();

            } else if (responseAccount.isTimedOut()) {

                shouldTrim = false;

                inputLoader.cancelLoad();

            } else if (responseAccount.isFlag1024()) {

                shouldTrim = false;

                inputLoader.retryLoad();
            }
        }

        // The stored entry wraps getActualLoader(), which may be a different object from
        // inputLoader; trimming still uses inputLoader as its fallback.
        AdLoader childLoader = inputLoader.getActualLoader();

        ConcurrentSkipListSet<LoaderEntry> skipListSet;

        if (!cacheMap.containsKey(cacheKey)) {

            skipListSet = new ConcurrentSkipListSet<>();
            cacheMap.put(cacheKey, skipListSet);

        } else {

            skipListSet = cacheMap.get(cacheKey);
            // ConcurrentHashMap never holds null values, so this only triggers if the key is
            // removed between containsKey and get; the new set is stored by the put below.
            if (null == skipListSet) {

                skipListSet = new ConcurrentSkipListSet<>();
            }
        }

        skipListSet.add(LoaderEntry.wrap(childLoader));

        if (AppConfig.isVerbose()) {

            Logger2.log(logTag,
                    StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + childLoader.getAdUnitId() + StringDecoder.decode("") + childLoader.getEcpm() + StringDecoder.decode("") + (childLoader.getAccount() != null ? childLoader.getAccount().getPositionTag() : "") + StringDecoder.decode(""),
                    2);
        }

        if (shouldTrim) {

            trimSet(skipListSet, inputLoader);
        }

        // Indexes start at 1 only when the account has flag one set and the loader has a callback
        // reference; otherwise they start at 0.
        updatePositions(skipListSet, responseAccount != null && responseAccount.isFlagOne() && inputLoader.getCallbackRef() != null ? 1 : 0);

        cacheMap.put(cacheKey, skipListSet);

        if (AppConfig.isVerbose()) {

            Logger2.log(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + skipListSet.toString(), 2);
        }
    }

    /**
     * Caps a pool at the configured maximum. When over the cap it keeps ineligible loaders and
     * those with cached ads. It removes timed-up entries, and of the rest it keeps the best
     * maxRetry by priority unless an account's tryShow or a positive retry count rescues one.
     */
    private void trimSet(ConcurrentSkipListSet<LoaderEntry> skipListSet, AdLoader fallbackLoader) {

        if (bypassTiming) {
            return;
        }

        if (null == skipListSet || skipListSet.size() < 1) {

            return;
        }

        if (null == fallbackLoader) {

            // With no fallback given, the pool's head loader serves; dispatchLoader below always
            // receives the head captured before removals.
            fallbackLoader = skipListSet.first().loader;
        }

        int maxRetry = AdConfigManager.getInstance().getMaxRetry();
        // Nothing is trimmed when the pool is at or below the limit. Example: a limit of 3 with 3
        // entries returns untouched.
        if (skipListSet.size() > maxRetry) {

            ConcurrentSkipListSet<LoaderEntry> reduceSet = new ConcurrentSkipListSet<>();

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + maxRetry + StringDecoder.decode("") + skipListSet.size());

            LoaderEntry firstEntry = skipListSet.first();

            List<LoaderEntry> sortBuffer = new ArrayList<>();

            for (LoaderEntry entry : skipListSet) {

                AdLoader loader = entry.loader;

                if (!loader.isEligible()) {

                    reduceSet.add(entry);

                    continue;
                }

                if (entry.checkTimeUp()) {

                    boolean dropResult = skipListSet.remove(entry);

                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + dropResult + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));

                    dispatchLoader(loader, firstEntry.loader);

                    continue;
                }

                // Only unexpired loaders with a zero cache count compete for the capped slots;
                // loaders with cached ads are always kept.
                if (loader.getCacheCount() == 0 && !loader.isExpired()) {

                    sortBuffer.add(entry);

                } else {

                    reduceSet.add(entry);
                }
            }

            // Sorts by load priority descending, then newer load time first. Example: priorities
            // 9, 7, 7, 5 and 2 with a limit of 3 keep 9 and both 7s, newer 7 first; 5 and 2 are
            // candidates for removal.
            Collections.sort(sortBuffer, (lhs, rhs) -> {

                if (lhs.loader.getLoadPriority() > rhs.loader.getLoadPriority()) {
                    return -1;
                }

                if (lhs.loader.getLoadPriority() < rhs.loader.getLoadPriority()) {
                    return 1;
                }

                return Long.compare(rhs.getLoadTime(), lhs.getLoadTime());
            });

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + sortBuffer.size());

            if (sortBuffer.size() > maxRetry) {

                int filterCount = 0;

                for (LoaderEntry entry : sortBuffer) {

                    filterCount++;

                    if (filterCount <= maxRetry) {

                        reduceSet.add(entry);

                    } else {

                        AdLoader loader = entry.loader;

                        boolean keepLoader = false;

                        // Both tryShow calls run, and either returning true keeps the loader past
                        // the cap.
                        if (fallbackLoader.getAccount() != null && fallbackLoader.getAccount().tryShow(loader)) {

                            keepLoader = true;
                        }

                        if (loader.getAccount() != null && loader.getAccount().tryShow(loader)) {

                            keepLoader = true;
                        }

                        if (keepLoader || loader.getRetryCount() > 0) {

                            reduceSet.add(entry);

                            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));

                            continue;
                        }

                        boolean dropResult = skipListSet.remove(entry);

                        Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + dropResult + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));

                        dispatchLoader(loader, firstEntry.loader);
                    }
                }

            } else {

                reduceSet.addAll(sortBuffer);
            }

            // Removed entries already left skipListSet directly. The rebuild runs only when the
            // kept set is non-empty and its size differs from what remains.
            if (reduceSet.size() > 0 && reduceSet.size() != skipListSet.size()) {

                skipListSet.clear();

                skipListSet.addAll(reduceSet);
            }

            if (AppConfig.isVerbose()) {

                for (LoaderEntry entry : skipListSet) {

                    AdLoader loader = entry.loader;

                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()) + StringDecoder.decode("") + (loader.getCacheCount() == 0) + StringDecoder.decode("") + ((SystemClock.elapsedRealtime() - entry.getLoadTime()) / 1000L) + StringDecoder.decode("") + loader.getLoadPriority());
                }
            }
        }
    }

    /**
     * Iterates the pool in place and removes entries in this order: timed-up, then flags 4, 8, 2
     * and 16, then expired. Each removal is reported through updateLoaderStatus, and a loader
     * carrying several flags is reported under the first one checked. Returns the same set object,
     * or null for null input.
     */
    public ConcurrentSkipListSet<LoaderEntry> filterValid(
            ConcurrentSkipListSet<LoaderEntry> skipListSet) {

        if (null == skipListSet) {
            return null;
        }

        int lastStatus = -1;

        List<AdLoader> expiredLoaders = new ArrayList<>();

        boolean anyExpired = false;

        for (LoaderEntry entry : skipListSet) {

            AdLoader loader = entry.loader;

            boolean removed = false;
            boolean filterExpired = false;
            boolean emptyCache = loader.getCacheCount() == 0;

            // Updated for every entry iterated, removed or not, so onLimitChanged receives the
            // status of the last loader seen.
            lastStatus = loader.getStatus();

            if (entry.checkTimeUp()) {

                filterExpired = true;

                updateLoaderStatus(loader, 1, 0);

                removed = skipListSet.remove(entry);

                Logger2.d(
                        StringDecoder.decode(""),
                        (StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + removed)
                );

            } else {

                if (loader.hasFlag(4)) {

                    filterExpired = true;
                    updateLoaderStatus(loader, 3, 4);

                    removed = skipListSet.remove(entry);

                    Logger2.d(
                            StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("")
                    );

                } else if (loader.hasFlag(8)) {

                    filterExpired = true;
                    updateLoaderStatus(loader, 3, 8);

                    removed = skipListSet.remove(entry);

                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));

                } else if (loader.hasFlag(2)) {

                    filterExpired = true;
                    updateLoaderStatus(loader, 3, 2);

                    removed = skipListSet.remove(entry);

                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));

                } else if (loader.hasFlag(16)) {

                    filterExpired = true;
                    updateLoaderStatus(loader, 3, 16);

                    // This branch ignores remove's result, so removed stays false and the loader
                    // is also handed to removeDuplicates below.
                    skipListSet.remove(entry);

                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));

                } else if (loader.isExpired()) {

                    filterExpired = true;
                    updateLoaderStatus(loader, 2, 0);

                    removed = skipListSet.remove(entry);

                    Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionName() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));

                    // Expired loaders are not dispatched even with an empty cache, because
                    // emptyCache is forced false here.
                    emptyCache = false;
                }
            }

            // Example: a timed-up loader with a zero cache count is removed, reported with action
            // 1, and passed to dispatchLoader with the loader pickFallbackLoader returns, which
            // may be null.
            if (filterExpired && emptyCache) {

                AdLoader filterLoader = pickFallbackLoader(loader);

                dispatchLoader(entry.loader, filterLoader);
            }

            if (filterExpired) {

                anyExpired = true;

                // When the set's compareTo-based remove did not find the entry, the loader is
                // queued so removeDuplicates can drop it by group key and ad unit id.
                if (!removed) {

                    expiredLoaders.add(loader);
                }
            }
        }

        if (expiredLoaders.size() != 0) {

            skipListSet = removeDuplicates(skipListSet, expiredLoaders);

            expiredLoaders.clear();
        }

        // A refill is requested only when this pass filtered something; onLimitChanged
        // additionally runs when the pool ended up null or empty.
        if (anyExpired) {

            if (null == skipListSet || skipListSet.size() == 0) {

                onLimitChanged(lastStatus);
            }

            AdLoadScheduler.fillPool(skipListSet, false);
        }

        return skipListSet;
    }

    /**
     * Does nothing but log while auto-fill is off. Otherwise, a loader with a zero cache count and
     * an account is bound to the fallback through AdLoaderBinder, where the fallback may be null.
     */
    private void dispatchLoader(AdLoader expiredLoader, AdLoader fallbackLoader) {

        if (!AdConfigManager.getInstance().isAutoFill()) {

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + expiredLoader.getPositionId() + StringDecoder.decode("") + expiredLoader.getPositionName() + " " + expiredLoader.getAdUnitId() + " " + expiredLoader.getEcpm() + StringDecoder.decode(""));

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + expiredLoader.getPositionName() + " " + expiredLoader.getAdUnitId() + StringDecoder.decode(""));

            return;
        }

        Logger2.d(StringDecoder.decode(""), StringDecoder.decode(""));

        if (null != expiredLoader && expiredLoader.getCacheCount() == 0) {

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + expiredLoader.getPositionId() + StringDecoder.decode("") + expiredLoader.getPositionName() + " " + expiredLoader.getAdUnitId() + " " + expiredLoader.getEcpm() + StringDecoder.decode(""));

            if (expiredLoader.getAccount() != null) {

                AdLoaderBinder.attachLoader(expiredLoader, fallbackLoader);

            } else {

                Logger2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + expiredLoader.getPositionId() + StringDecoder.decode("") + expiredLoader.getPositionName() + " " + expiredLoader.getAdUnitId() + " " + expiredLoader.getEcpm() + StringDecoder.decode(""));

        } else {

            Logger2.d(StringDecoder.decode(""), StringDecoder.decode("") + expiredLoader.getPositionId() + StringDecoder.decode("") + expiredLoader.getPositionName() + " " + expiredLoader.getAdUnitId() + " " + expiredLoader.getEcpm() + StringDecoder.decode(""));
        }
    }

    /**
     * Lists every pool whose key starts with the decoded prefix, each as key, separator, set
     * contents and a blank line; otherCacheKeys lists the remaining keys, so together they cover
     * every stored pool.
     */
    public String describeAll() {
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));

        for (String cacheName : cacheMap.keySet()) {
            if (cacheName.startsWith(StringDecoder.decode(""))) {
                ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheName);
                if (skipListSet != null) {
                    buffer.append(cacheName);
                    buffer.append(StringDecoder.decode(""));
                    buffer.append(skipListSet.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }
        return buffer.toString();
    }

    public String otherCacheKeys() {
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
        for (String cacheName : cacheMap.keySet()) {
            if (!cacheName.startsWith(StringDecoder.decode(""))) {
                ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheName);
                if (skipListSet != null) {
                    buffer.append(cacheName);
                    buffer.append(StringDecoder.decode(""));
                    buffer.append(skipListSet.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Returns null for a null or unknown key. Filtering, with its removals, reports and refill,
     * runs only when filterExpired is true and the pool is non-empty; in every case the live set
     * is returned.
     */
    public Set<LoaderEntry> getCacheSet(String cacheKey, boolean filterExpired) {

        if (null == cacheKey) {

            return null;
        }

        if (!cacheMap.containsKey(cacheKey)) {

            return null;
        }

        ConcurrentSkipListSet<LoaderEntry> skipListSet = cacheMap.get(cacheKey);

        if (filterExpired && skipListSet != null && skipListSet.size() > 0) {

            skipListSet = filterValid(skipListSet);
        }

        return skipListSet;
    }


}
