/*
 * Tracks one ad request, named by the id given at construction, by filling a single AdRequestInfo
 * record as the request moves through its stages and passing that record to AdReporter at three
 * points: startRequest sends the bid result, startLoading the bid detail, and updateRequestInfo
 * the bid stats. Config setters such as updatePosition, applyStrategy and updateSegment copy
 * values in; startLoading stamps timing and slot fill data; onPreload and onLoadError close a load
 * through finishLoad. Two atomic flags link these steps: infoSent is raised when initSession
 * assigns a session id, and loadStarted when startLoading passes its checks. finishLoad normally
 * clears both, so the next reportLoadTime starts a new session and load. resolveStatus and
 * resolveLoadResult walk a loader chain from a resolved node up through its parents to derive the
 * codes stored on the record.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Request statistics.
 */
public class AdRequestMonitor {

    public static final String EMPTY = StringDecoder.decode("");
    public static final boolean DEBUG_ENABLED = false;
    /**
     * startLoading passes ACTION_SHOW to reportAction, which may then call startRequest;
     * ACTION_REQUEST, from acquireState, only turns tracing on.
     */
    public static final int ACTION_SHOW = 1;
    public static final int ACTION_REQUEST = 0;

    /**
     * Kept apart from the record so updatePosition can write it back on each call; getRequestId
     * reads the record's copy instead.
     */
    private final String requestId;
    private final AdRequestInfo requestInfo;
    /**
     * True once initSession has set a session id; startLoading's compareAndSet and checkAndStart
     * read it, and finishLoad clears it.
     */
    private final AtomicBoolean infoSent;
    /**
     * Set only by startLoading after its id and placement checks pass; together with infoSent it
     * lets checkAndStart skip a repeated dispatch.
     */
    private final AtomicBoolean loadStarted;
    /**
     * First uptime stored by reportLoadTime; null before that and after reset, in which case
     * resolveEndTime falls back to the current uptime.
     */
    private Long lastStartUptime;

    public AdRequestMonitor(String requestId) {
        this.requestId = requestId;
        this.requestInfo = new AdRequestInfo();
        this.requestInfo.setRequestId(requestId);
        this.infoSent = new AtomicBoolean(false);
        this.loadStarted = new AtomicBoolean(false);
    }

    public void updatePosition(PositionConfigBean config, String src) {
        requestInfo.setRequestId(this.requestId);
        requestInfo.setAdPosName(config.getAdPosName());
        requestInfo.setAdPositionType(config.getAdPositionType());
        requestInfo.setAdPositionTypeName(config.getAdPositionTypeName());
        requestInfo.setVAdPosId(config.getVAdPosId());
        requestInfo.setVadPosName(config.getVadPosName());
        requestInfo.setStgId(config.getStgId()); //策略id
        requestInfo.setStgName(config.getStgName()); //策略名称
        requestInfo.setCrowdId(config.getCrowdId()); //人群id

        requestInfo.setTagName(src);
        // The latest item is the last element of the ad config list, so a list of three items
        // gives index 2; a null or empty list gives priority 0.
        PositionConfigBean.PositionConfigItem latestPosItem = (config.getAdConfig() == null || config.getAdConfig().size() <= 0)
                ?
                null
                :
                config.getAdConfig().get(config.getAdConfig().size() - 1);
        int priority = latestPosItem != null ? latestPosItem.getPriorityS() : 0;
        requestInfo.setPriority(priority);
    }

    public void updateSegment(SegmentResolver.SegmentRecord segment) {
        // A null segment or empty name leaves the strategy id as it was, so a value set by
        // applyStrategy survives; an equal name also returns early.
        String source = segment != null ? segment.name : null;
        if (TextUtils.isEmpty(source)) {
            return;
        }

        String posKey = requestInfo.getStrategyId();
        if (!TextUtils.isEmpty(posKey) && source.equals(posKey)) {
            return;
        }

        requestInfo.setStrategyId(source);
    }

    public void updateChain(AdLoadChain chain) {
        logDebug(StringDecoder.decode(""));
        updateRequestInfo(chain);
    }

    public void acquireState(String posKey) {
        reportAction(ACTION_REQUEST, posKey);
        logDebug(StringDecoder.decode(""));
    }

    public void markNoAd() {
        requestInfo.setStatus(2);
    }

    public void onLoadError(Account chain, AdLoader loader, AdError2 error) {
        // Error code 701 returns before anything is recorded, so the record keeps its previous
        // outcome and finishLoad does not run.
        if (error != null && error.getErrorCode() == 701) {
            return;
        }

        // Without a request id on the record or with AppCore disabled, neither the failure nor
        // finishLoad is recorded.
        if (requestInfo.getRequestId() == null || !AppCore.getInstance().isEnabled()) {
            logDebug(StringDecoder.decode(""));
            return;
        }

        // With no loader the previous weight and progress stay on the record.
        if (loader != null) {
            requestInfo.setWeight(loader.getAdData().getWeight2());
            requestInfo.setProgress(loader.getAdData().getProgress());
        }

        requestInfo.setSuccess(false);
        if (error != null) {
            requestInfo.setErrorCode(error.getErrorCode());
            requestInfo.setErrorText(error.getErrorMessage());
        }
        logDebug(StringDecoder.decode(""));
        finishLoad(chain);
    }

    public void onPreload(Account chain, AdLoader loader) {
        if (requestInfo.getRequestId() == null || !AppCore.getInstance().isEnabled()) {
            logDebug(StringDecoder.decode(""));
            return;
        }

        if (loader != null) {
            requestInfo.setWeight(loader.getAdData().getWeight2());
            requestInfo.setProgress(loader.getAdData().getProgress());
        }

        // The success path sets load state 0 and timeout 200 and blanks the error text, so text
        // from an earlier failed attempt is not reported with it.
        requestInfo.setSuccess(true);
        requestInfo.setLoadState(0);
        requestInfo.setTimeoutMs(200);
        requestInfo.setErrorText("");

        logDebug(StringDecoder.decode(""));
        finishLoad(chain);
    }

    public long resolveEndTime(String posKey) {
        // SystemClock uptime counts from boot and stops during deep sleep, so the result is only
        // comparable with other uptime values such as the start times set here.
        long endUptime = lastStartUptime != null ? lastStartUptime : SystemClock.uptimeMillis();

        logDebug(StringDecoder.decode("") +
                requestId +
                StringDecoder.decode("") +
                posKey +
                StringDecoder.decode("") +
                endUptime);

        return endUptime;
    }

    public void startLoading(Account chain) {
        // Null when the chain has no ad source; later it decides status 4 versus 3 while the chain
        // is loading.
        AdLoader loader = chain.getAdSource() != null ? chain.getAdSource().getFirstUnstarted() : null;
        LoadContext loadContext = new LoadContext(chain.getPositionTag());

        String pos = chain.getAdSource() != null ? chain.getAdSource().getPlacementId() : "";

        // Runs before the checks below, so even a call that returns early may enable tracing and,
        // when the record has no request id, call startRequest.
        reportAction(ACTION_SHOW, resolveContextName(loadContext));

        // Check if already initialized
        if (requestInfo.getRequestId() == null) {
            logDebug(StringDecoder.decode(""));
            logDebug(StringDecoder.decode(""));
            return;
        }

        if (TextUtils.isEmpty(pos)) {
            logDebug(StringDecoder.decode(""));
            return;
        }

        // Set before the remaining work so a later checkAndStart does not dispatch this load
        // again.
        loadStarted.set(true);

        long startUptime = SystemClock.uptimeMillis();
        requestInfo.setStartTime(startUptime);
        // Start time is replaced on every call, while the last load time is kept from the first
        // call since reset.
        if (requestInfo.getLastLoadTime() == null) {
            requestInfo.setLastLoadTime(startUptime);
        }

        // Only logged; with an end time of 5000 and a start of 5200, totalMs is -200.
        long totalMs = requestInfo.getEndTime() - requestInfo.getStartTime();
        long lastMs = requestInfo.getLoadDuration();
        logDebug(StringDecoder.decode("") +
                totalMs +
                StringDecoder.decode("") +
                lastMs);

        // Populate slot config into the request info
        AdRequestContext context = chain.getOrCreateEntry(pos);
        SessionState fillState = context.getSessionState();
        // Slot config counts as present only when the session state has a non-empty API endpoint;
        // otherwise bid type 1 gets price -1 and blank texts, and any other type gets price 0 with
        // category and auction text left unchanged.
        boolean hasSlotConfig = fillState != null && !TextUtils.isEmpty(fillState.getApiEndpoint());
        if (hasSlotConfig) {
            requestInfo.setWeight(fillState.getWeight2());
            requestInfo.setProgress(fillState.getProgress());
            requestInfo.setBidPrice(fillState.getDescription());
            requestInfo.setAuctionText(fillState.getApiEndpoint());
            requestInfo.setCategory(fillState.getCategory2());
        } else {
            if (requestInfo.getBidType() == 1) {
                requestInfo.setBidPrice(-1);
                requestInfo.setAuctionText("");
                requestInfo.setCategory("");
            } else {
                requestInfo.setBidPrice(0);
            }
        }

        // Cleared here because only the loading-with-loader branch sets it back to true.
        requestInfo.setLoaded(false);

        Account.AdManagerFacade manager = new Account.AdManagerFacade(chain);
        // A chain already loading records status 4 with a loader or 3 without, plus load result
        // -2; otherwise the result comes from walking the chain, and the walk time is logged.
        boolean isLoading = chain.isLoadingFlag();
        if (isLoading) {
            if (loader != null) {
                requestInfo.setLoaded(true);
                requestInfo.setStatus(4);
            } else {
                requestInfo.setStatus(3);
            }
            requestInfo.setLoadResult(-2);
        } else {
            long checkStart = System.currentTimeMillis();
            int resultCode = resolveLoadResult(chain.getAdSource());
            requestInfo.setLoadResult(resultCode);
            long checkCost = System.currentTimeMillis() - checkStart;

            logDebug(StringDecoder.decode("") + requestInfo.getTimestamp() + StringDecoder.decode("") +
                    checkCost + StringDecoder.decode(""));
        }

        // Session info is copied from the ad session id only while no cached position is set.
        if (requestInfo.getCachedPos() == null) {
            requestInfo.setSessionInfo(requestInfo.getAdSessionId());
        }

        // compareAndSet lets only the first call since infoSent was last cleared create a session
        // id, even with concurrent callers.
        if (infoSent.compareAndSet(false, true)) {
            logDebug(StringDecoder.decode(""));
            initSession();
        }

        logDebug(StringDecoder.decode(""));
        AdReporter.reportBidDetail(requestInfo);
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void markLoading() {
        requestInfo.setStatus(1);
    }

    public void startRequest(String posKey) {
        // The request key is stored even when AppCore is disabled; timing, a new session id and
        // the bid result report need it enabled.
        if (!TextUtils.isEmpty(posKey)) {
            requestInfo.setRequestKey(posKey);
        }
        if (!AppCore.getInstance().isEnabled()) {
            logDebug(StringDecoder.decode(""));
            return;
        }
        long startUptime = SystemClock.uptimeMillis();
        requestInfo.setLastStartTime(startUptime);
        logDebug(StringDecoder.decode(""));
        initSession();
        AdReporter.reportBidResult(requestInfo);
    }

    public void reportLoadTime(Account chain, String posKey, String parentId) {
        if (!AppCore.getInstance().isEnabled()) {
            return;
        }

        // May start a session and dispatch startLoading before any timing is recorded.
        checkAndStart(chain);

        // Only the first call after construction or reset stores an uptime; later calls keep that
        // value and only log.
        if (lastStartUptime == null) {
            long uptime = SystemClock.uptimeMillis();
            logDebug(StringDecoder.decode("") + posKey +
                    StringDecoder.decode("") + parentId + StringDecoder.decode("") + uptime);
            lastStartUptime = uptime;
        } else {
            logDebug(StringDecoder.decode("") + posKey +
                    StringDecoder.decode("") + parentId + StringDecoder.decode("") + SystemClock.uptimeMillis() +
                    StringDecoder.decode("") + lastStartUptime);
        }
    }

    public String getRequestId() {
        return this.requestInfo.getRequestId();
    }

    public void setRequestTime(long timestamp) {
        requestInfo.setTimestamp(timestamp);
    }

    public void applyStrategy(PositionConfigBean config) {
        // Type 0 here and 1 in applyStrategyFallback; both then set status 1 when the config has
        // ad entries and 2 when it has none.
        requestInfo.setType(0);
        requestInfo.setStrategyId(config.getAutoStrategyId()); //策略id
        requestInfo.setStrategyType(config.getAutoStrategyType()); //策略类型

        boolean hasAds = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (hasAds) {
            markLoading();
        } else {
            markNoAd();
        }
    }

    public void applyStrategyFallback(PositionConfigBean config) {
        requestInfo.setType(1);
        requestInfo.setStrategyId(config.getAutoStrategyId()); //策略id
        requestInfo.setStrategyType(config.getAutoStrategyType()); //策略类型

        boolean hasAds = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (hasAds) {
            markLoading();
        } else {
            markNoAd();
        }
    }

    /**
     * 获取当前结果码。
     *
     * @param chain 头节点链
     * @return 结果码
     */
    public int resolveStatus(AdLoadChain chain) {
        // Walks upward from the resolved node: the first locked or running node gives its
        // priority, a loading root gives -1, a WaterfallAdController gives -1 at once, and an
        // unresolvable chain gives -2. If the root is passed with no match, -1 stays. Example: a
        // node of priority 3, neither locked nor running, whose parent of priority 1 is running,
        // yields 1.
        logDebug(StringDecoder.decode(""));
        int result = -1;
        if (chain == null) {
            logDebug(StringDecoder.decode(""));
            return -1;
        }

        AdLoadChain current = resolveChain(chain);
        if (current == null) {
            logDebug(StringDecoder.decode(""));
            return -2;
        }

        if (current instanceof WaterfallAdController) {
            logDebug(StringDecoder.decode(""));
            return -1;
        }

        do {
            logDebug(StringDecoder.decode("") +
                    current.getPriority());
            // Locking is checked before the root loading test, so a locked root that is loading
            // still returns its priority.
            if (current.isLocked()) {
                result = current.getPriority();
                logDebug(StringDecoder.decode("") +
                        result);
                break;
            }

            boolean isRoot = current.getParent() == null;
            boolean isLoading = current.isLoading();

            if (isRoot && isLoading) {
                logDebug(StringDecoder.decode(""));
                return -1;
            }

            if (current.isRunning()) {
                result = current.getPriority();
                break;
            }

            current = current.getParent();
        } while (current != null);

        return result;
    }

    public void reset() {
        // Clears timing and per-load fields and sets type 2 and status 0; the request id, strategy
        // fields and both flags are left as they are.
        requestInfo.setTimestamp(0L);
        lastStartUptime = null;

        requestInfo.setType(2);
        requestInfo.setSessionInfo(null);
        requestInfo.setLastLoadTime(null);
        requestInfo.setResultCode(-1);
        requestInfo.setWeight(0.0);
        requestInfo.setProgress(0.0);

        requestInfo.setBidPrice(-1.0);
        requestInfo.setCategory("");
        requestInfo.setAuctionText("");

        requestInfo.setStatus(0);
    }

    private void initSession() {
        // Each call makes a new session id, so every startRequest and every session started by
        // checkAndStart replaces the previous one.
        requestInfo.setSessionId(IdGenerator.generateId());
        logStep(StringDecoder.decode("") +
                requestInfo.getRequestId());
        infoSent.set(true);
    }

    private void reportAction(int type, String posKey) {
        AdConfig3 config = AppCore.getAdManager();
        // Without an initialized ad manager nothing happens, not even the startRequest call for
        // ACTION_SHOW.
        if (config == null || !AppCore.isInitialized()) {
            return;
        }
        config.setTraceEnabled(true);
        if (type == ACTION_SHOW && TextUtils.isEmpty(requestInfo.getRequestId())) {
            startRequest(posKey);
        }
    }

    private void updateRequestInfo(AdLoadChain chain) {
        // The status walk result is stored as the ad status before the stats report, so the report
        // carries it.
        int resultCode = resolveStatus(chain);
        requestInfo.setAdStatus(resultCode);

        logDebug(StringDecoder.decode(""));
        AdReporter.reportBidStats(this.requestInfo);
    }


    private void finishLoad(Account chain) {
        // A status of 500 is reported only once per position entry
        boolean appendInstance = true;
        // Only the first call for a position entry with status 500 marks the entry used and skips
        // clearing the flags and the stats report; later calls for that entry proceed normally.
        if (requestInfo.getRequestStatus() == 500) {
            String posKey = requestInfo.getPosKey();
            if (!TextUtils.isEmpty(posKey)) {
                AdRequestContext entry = chain.getOrCreateEntry(posKey);
                if (!entry.isUsed()) {
                    entry.setUsed(true); //标记为已使用
                    appendInstance = false;
                }
            }
        }

        // Computed before the branch so the result code is stored whether or not the stats report
        // follows.
        int resultCode = resolveLoadResult(chain.getAdSource());
        requestInfo.setResultCode(resultCode);

        if (appendInstance) {
            loadStarted.set(false);
            infoSent.set(false);
            updateRequestInfo(chain.getAdSource());
        } else {
            logDebug(StringDecoder.decode(""));
        }
    }

    private int resolveLoadResult(AdLoadChain chain) {
        // Walks upward from the resolved node. Bypassed nodes are skipped; a settled node yields 0
        // when the top chain is finished or the node is an AdPositionController; a node with
        // children yields its priority if unfinished, else its first unstarted loader's status
        // code, or -2 with none. A running node, a childless root or a bypassed root ends with -2.
        // Example: a bypassed node whose parent has unfinished children and priority 2 yields 2.
        logDebug(StringDecoder.decode(""));
        int fallback = -1;
        if (chain == null) {
            logDebug(StringDecoder.decode(""));
            return -1;
        }

        AdLoadChain current = resolveChain(chain);
        int result = -2;
        if (current == null) {
            logDebug(StringDecoder.decode(""));
            return -2;
        }

        while (true) {
            logDebug(StringDecoder.decode("") +
                    current.getPriority());
            boolean isRunning = current.isRunning();
            boolean isBypassed = current.isBypassed();
            if (isRunning) {
                logDebug(StringDecoder.decode("") +
                        current.getPriority());
                break;
            }
            if (isBypassed) {
                if (current.getParent() == null) {
                    logDebug(StringDecoder.decode(""));
                    fallback = -2;
                }
                current = current.getParent();
            } else {
                boolean hasChildren = !current.isChainEmpty();
                // The finished test reads the chain passed in, not the current node.
                if (current.isSettled() && (chain.isFinished() || current instanceof AdPositionController)) {
                    result = 0;
                    logDebug(StringDecoder.decode("") +
                            "0");
                    break;
                }
                if (hasChildren) {
                    if (!current.isFinished()) {
                        result = current.getPriority();
                        logDebug(StringDecoder.decode("") +
                                result);
                        break;
                    }
                    AdLoader loader = current.getFirstUnstarted();
                    if (loader != null) {
                        result = loader.getStatusCode();
                    }
                    logDebug(StringDecoder.decode("") +
                            result);
                    break;
                }
                if (current.getParent() == null) {
                    logDebug(StringDecoder.decode(""));
                    break;
                }
                current = current.getParent();
            }

            // Only reached after a bypassed root, which has set the fallback to -2.
            if (current == null) {
                result = fallback;
                break;
            }
        }

        return result;
    }

    private void dispatchLoad(Account chain) {
        logDebug(StringDecoder.decode(""));
        startLoading(chain);
    }

    private void checkAndStart(Account chain) {
        // Both flags set means a session and load are already active, so nothing is done;
        // otherwise a missing session is created first and startLoading is dispatched either way.
        boolean sessionReady = infoSent.get();
        boolean flowStarted = loadStarted.get();

        if (sessionReady && flowStarted) {
            return;
        }

        if (!sessionReady) {
            logDebug(StringDecoder.decode(""));
            initSession();
        } else {
            logDebug(StringDecoder.decode(""));
        }

        dispatchLoad(chain);
    }

    /**
     * 解析最重链。
     *
     * @param chain 当前链
     * @return 最终的最重链
     */
    private AdLoadChain resolveChain(AdLoadChain chain) {
        // A priority 0 AbstractAdChain is replaced by its current loader, which may be null, and
        // both callers then return -2.
        if (chain.getPriority() == 0 && chain instanceof AbstractAdChain) {
            return ((AbstractAdChain) chain).getCurrentLoader();
        }
        return chain;
    }

    /**
     * Both logging helpers have empty bodies, so the concatenated messages are built and then
     * discarded.
     */
    private void logStep(String value) {
        // Intentionally empty.
    }

    private void logDebug(String line) {
        // Intentionally empty.
    }

    private String resolveContextName(LoadContext loadContext) {
        // A null context gives a null name, which reportAction and startRequest treat as empty.
        return loadContext != null ? loadContext.getName() : null;
    }
}
