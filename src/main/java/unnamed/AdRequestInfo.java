/*
 * A plain mutable record of one position's ad request. The request monitor fills it field by field
 * and the reporter reads it back. It holds no logic beyond storage, and every field stays at
 * Java's default (null, 0 or false) until its setter runs. Some values come in two forms:
 * setProgress and setBidPrice take either a number or a text and keep each form in its own field.
 * getName and getPosKey are second names for stored keys, namely requestId and requestKey.
 */
package unnamed;

/**
 * The record of one position's ad request as the request monitor keeps it and the reporter sends
 * it: the position and strategy, the bid, the load's times and outcome.
 */
public class AdRequestInfo {

    /**
     * The request's key; getName and getRequestId both return it, so the record's name changes
     * with every setRequestId.
     */
    private String requestId;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String tagName;
    private int priority;
    private String strategyId;
    private int status;
    private double weight;
    private double progress;
    private boolean success;
    private int errorCode;
    private String errorText;
    private int loadState;
    private int timeoutMs;
    private long startTime;
    /**
     * Boxed, unlike the other times, so null means no load time was ever given; a caller that
     * unboxes getLastLoadTime into a long gets a NullPointerException while it is null.
     */
    private Long lastLoadTime;
    private long endTime;
    private long loadDuration;
    /**
     * The numeric price getBidPrice returns; only the int and double setters write it, and a price
     * given as text never reaches it.
     */
    private double bidPrice;
    private String auctionText;
    private String category;
    private int bidType;
    private boolean loaded;
    private int loadResult;
    private long timestamp;
    private String cachedPos;
    private String adSessionId;
    private String requestKey;
    /**
     * Written by setLastStartTime and kept apart from startTime, so setting one never moves the
     * other.
     */
    private long lastStartTime;
    private int type;
    private int strategyType;
    private String sessionInfo;
    private int resultCode;
    private int adStatus;
    private int requestStatus;
    private String platform;
    private String bidId;
    private String bidStatus;
    private String bidToken;
    private String bidSource;
    private String bidTimeout;
    private String bidCode;
    private String bidFlag;
    private String bidKind;
    private String bidScore;
    private String bidLabel;
    private String extraData;
    private String source;
    private String placement;
    private String score;
    private long latency;
    private String winPrice;
    private String lossReason;
    private int code;
    private int retryCount;
    private int statusCode;
    private String adCount;
    private int adSourceId;
    private String adSourceName;
    private String adSourceType;
    private String adSourceTag;
    private String adSourceLevel;
    private String extraText;
    private String bidPriceText;
    /**
     * Text forms of progress and bid price, written by the String overloads of setProgress and
     * setBidPrice and kept apart from the numeric fields.
     */
    private String progressText;

    /**
     * Second name for getRequestId; returns null until setRequestId runs.
     */
    public String getName() {
        return requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * The overload is picked by the argument's static type: a String lands in progressText and
     * leaves the numeric progress as it was.
     */
    public void setProgress(String progressText) {
        this.progressText = progressText;
    }

    /**
     * Only this double overload changes progress, which stays 0.0 until it is called.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getLastLoadTime() {
        return lastLoadTime;
    }

    /**
     * Accepts null, which puts the load time back to its unset state.
     */
    public void setLastLoadTime(Long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    /**
     * A price given as text goes only into bidPriceText; getBidPrice still returns the last
     * numeric price, or 0.0 if none was set.
     */
    public void setBidPrice(String bidPriceText) {
        this.bidPriceText = bidPriceText;
    }

    /**
     * Widens the int, so 15 is stored as 15.0. The int and double overloads write the same field,
     * so whichever runs last wins.
     */
    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setAuctionText(String auctionText) {
        this.auctionText = auctionText;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getBidType() {
        return bidType;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLoadResult(int loadResult) {
        this.loadResult = loadResult;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCachedPos() {
        return cachedPos;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    /**
     * Writes adSessionId, the field that getAdSessionId returns, even though the setter's name
     * drops the "Ad".
     */
    public void setSessionId(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    /**
     * The key stored here is what getPosKey later returns.
     */
    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    /**
     * Returns requestKey: after setRequestKey("pos_1") it returns "pos_1", and before any call it
     * returns null.
     */
    public String getPosKey() {
        return requestKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getBidId() {
        return bidId;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getBidSource() {
        return bidSource;
    }

    public String getBidTimeout() {
        return bidTimeout;
    }

    public String getBidCode() {
        return bidCode;
    }

    public String getBidFlag() {
        return bidFlag;
    }

    public String getBidKind() {
        return bidKind;
    }

    public String getBidScore() {
        return bidScore;
    }

    public String getBidLabel() {
        return bidLabel;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getSource() {
        return source;
    }

    public String getPlacement() {
        return placement;
    }

    public String getScore() {
        return score;
    }

    public long getLatency() {
        return latency;
    }

    public String getWinPrice() {
        return winPrice;
    }

    public String getLossReason() {
        return lossReason;
    }

    public int getCode() {
        return code;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getAdCount() {
        return adCount;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceType() {
        return adSourceType;
    }

    public String getAdSourceTag() {
        return adSourceTag;
    }

    public String getAdSourceLevel() {
        return adSourceLevel;
    }

    public String getExtraText() {
        return extraText;
    }

    /** The name a code is reported under: the code itself. */
    public String getCodeName(int code) {
        // Ignores the record's own fields and converts only the argument, so 404 gives "404" and
        // -1 gives "-1"; the result is never null.
        return String.valueOf(code);
    }
}
