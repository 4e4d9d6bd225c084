/*
 * A mutable bean with plain fields. Most fields use hand-written getters and setters, and a few
 * use setters that Lombok generates. A record starts empty or from fromBean, which copies the
 * position's ids, names, type and strategy from a PositionConfigBean, and is then filled step by
 * step. Several accessors read a field under another name: getRate reads scale2, getPrefix reads
 * sessionKey, getLegacyKey reads legacyToken, and getCpAdPosIdAlt reads cpAdPosId. A getter and a
 * setter may therefore not share a name. Numeric fields default to 0, except discount, duration,
 * ecpm and predictPrice, which start at -1.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * The record of one ad request or loaded ad as the SDK reports it: the position and its strategy,
 * the source, price, times, counts and outcome that the loaders and managers fill in and
 * {@link AdReporter} sends; {@link #isGuest} says whether the user's session is a guest's.
 */
public class SessionState {

    /**
     * Protected, so subclasses may write the ad's text and description directly. Here content also
     * has setContent, while description has only its getter.
     */
    protected String content;

    protected String description;
    /**
     * Stored exactly as given: nothing here checks that endTime follows startTime or converts
     * their unit.
     */
    private long startTime;
    private long endTime;
    private String platform;
    private String logTag;
    private String signature;
    private String extraJson;
    /**
     * fromBean copies these four position fields from the config. cpAdPosId and adPosName are read
     * back through getCpAdPosIdAlt and getAdPosNameAlt.
     */
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String subtitle2;
    private String loadType;
    private String caption2;
    /**
     * category holds the strategy's name, copied from getStgName in fromBean, while the strategy's
     * id goes to strategyId.
     */
    private String category;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    /**
     * Copied from the bean as an int, with no bound checked here.
     */
    private int ecpmLimit;
    private String requestId;
    /**
     * tag is read back by getTag2, not by a getter named after it.
     */
    private String tag;
    private String secondaryId;
    private String source;
    private int retryCount;
    /**
     * Both getSessionKey and getPrefix return this field, so the two always agree.
     */
    private String sessionKey;
    private String phoneNumber;
    private double minScore;
    private int pageIndex;
    private int attempts;
    private int level3;
    private int limit;
    private String note3;
    /**
     * Both getPriority and getPriority2 return this field. priority3 is a separate field with only
     * a getter.
     */
    private int priority;
    /**
     * isBlocked returns this field, which setVisibleFlag writes. The separate blockedFlag is what
     * isBlockedFlag returns.
     */
    private boolean visibleFlag;
    private long createTime;
    private String footer;
    private String displayName;
    private double ratio;
    private double score;
    private String remark;
    private int level;
    private int managerHash;
    private String positionName;
    private String positionId;
    private String stage;
    /**
     * Boxed, so it stays null until setErrorCode is first called, and unboxing getErrorCode's
     * result before then throws. The setter takes an int, so once set the field can't go back to
     * null.
     */
    private Integer errorCode;
    private String errorMessage;
    private String cpPosIdAlt;
    private String sessionTag;
    private long lastSyncTime;
    private int rank;
    private int deadline;
    private String sceneKey;
    private boolean enabled;
    private double originPrice;
    private double price;
    private String platformName;
    private String platformPositionId;
    private String title;
    private double weight;
    private String text;
    private int pageIndex2;
    private boolean active;
    private String limitStrategy;
    private int limitLevel;
    private String limitAdIds;
    private String limitPlatforms;
    private String positionTag;
    private String note2;
    private String cityName;
    private String stateBinary;
    private String adSourceId;
    private String sourceName;
    /**
     * timeoutMillis and timeoutMs are separate fields. setTimeoutMillis and getTimeoutMillis use
     * the first, and getTimeoutMs reads the second.
     */
    private long timeoutMillis;
    private double weight2;
    private String footer3;
    private String status;
    private String marked;
    private long remainingMillis;
    private int priority3;
    private String origin;
    private boolean active2;
    private String progress;
    private String apiEndpoint;
    private String category2;
    private String stateCode;
    /**
     * Lombok generates a public setSlotId from this annotation, and getSlotId is written by hand
     * below. The same split holds for adType, subtitle and loadMode.
     */
    @lombok.Setter
    private String slotId;
    @lombok.Setter
    private String adType;
    private String flagsText;
    private String fileName;
    private String body;
    private String note;
    @lombok.Setter
    private String subtitle;
    /**
     * Starts at -1 rather than Java's default 0, so a value never set can be told apart from a
     * real zero.
     */
    private double discount = -1;
    private String adPosNameRaw;
    private String authorNote;
    private String adPosWeightText;
    private String bidStrategyName;
    private String confidence;
    private boolean blockedFlag;
    private String codeName;
    private String errorSource;
    private String bidType;
    private String channelId;
    private String floorPriceText;
    private int sampleRate;
    private int maxRetryValue;
    private String statusText;
    @lombok.Setter
    private String loadMode;
    private String loadDuration;
    private String loadState;
    private String loadSource;
    private String adTypeName;
    private String adType2;
    private String adTypeName2;
    private String renderType;
    /**
     * addExtra builds this up as a comma-separated list.
     */
    private String extraInfo;

    /** What the networks' adapters record of a loaded ad: its bid currency, SDK version, material fields. */
    @lombok.Setter
    private String currency, sdkVersion, region, ref, deviceId, domain;
    /**
     * The one field here for which Lombok generates both getSuffix and setSuffix.
     */
    @lombok.Getter
    @lombok.Setter
    private String suffix;
    /** The ad's key was recorded on show / its show was already recorded. */
    @lombok.Setter
    private boolean pinned, selected;
    private String sceneText;
    /**
     * The getters return these lists themselves, not copies, so a caller who changes a returned
     * list changes the record.
     */
    private List<String> tagList;
    private List<String> labelList;
    private String displayTime;
    private String slotText;
    private String fillRate;
    private String fillCount;
    private String slotList;
    private String cpLabel;
    private double duration = -1;
    private long timeoutMs;
    private String retryTimes;
    private String eventTag;
    private String positionLevel;
    private String positionScore;
    private String positionFlags;
    private String retryLimit;
    private String bidStrategyKey;
    private double bidStrategyWeight;
    private String statusDetail;
    private String statusText2;
    private String statusMessage;
    private String clickCount;
    private String clickArea;
    private String loadCount;
    private String concurrency;
    private String groupIndex;
    private int showState;
    private String statusIndex;
    private String errorStage;
    private long cacheTime;
    private String traceId;
    private String ecpmLevel;
    private String ecpmSource;
    private double ecpm = -1;
    private String ecpmType;
    private String priceLevel;
    private String priceSource;
    private double predictPrice = -1;
    private String priceType;
    private long showTime;
    private String showIndex;
    private String pageTitle;
    private String requestMode;
    private String requestCount;
    private String requestTag;
    private String requestSource;
    private String customData;
    private String userLevel;
    private String sessionId;
    private String sourceId;
    private String adPositionName;
    private String productId;
    private String placementType;
    private String subType;
    private String sceneId;
    private String strategyId;
    private String groupId;
    private String groupName;
    private String userTag;
    private String loadIndex;
    private String styleId;
    private String templateId;
    private String iconUrl;
    private String imageUrl;
    private String videoUrl;
    private String packageName;
    private String appName;
    private String material;
    private String pageName;
    private String pageId;
    private String sceneType;
    private String scenePath;
    private String userGroup;
    private String abTest;
    private String dealId;
    private String dealType;
    private String creativeId;
    private String advertiserName;
    private String advertiserId;
    private String predictFlag;
    private String renderTime;

    /**
     * Written by setLegacyToken and read by getLegacyKey.
     */
    private String legacyToken;
    /**
     * getDescription2 reads this field, while getDescription reads the protected description
     * field.
     */
    private String description3;
    /**
     * setScale writes this double. getRate reads the separate String scale2, which setScale2
     * writes.
     */
    private double scale;
    private String scale2;
    private long expiresAt;
    private boolean flagValue;
    private int maxSize;
    private double rangeStart;
    /**
     * Only setRange writes rangeStart and rangeEnd, and it always sets them together.
     */
    private double rangeEnd;
    /** A record of the position's config: its ids, names, type and strategy. */
    public static SessionState fromBean(PositionConfigBean bean) {
        // A null bean gives an empty record, never null.
        SessionState state = new SessionState();
        if (bean != null) {
            // Each value is copied as the bean returns it, nulls included; nothing is trimmed or
            // checked.
            state.setCpAdPosId(bean.getCpAdPosId());
            state.setVAdPosId(bean.getVAdPosId());
            state.setVadPosName(bean.getVadPosName());
            state.setAdPosName(bean.getAdPosName());
            state.setAdPositionType(bean.getAdPositionType());
            state.setAdPositionTypeName(bean.getAdPositionTypeName());
            // setStgId writes strategyId, the same field that setStrategyId and getStrategyId use,
            // so the last write of either wins.
            state.setStgId(bean.getStgId());
            state.setCategory(bean.getStgName());
            state.setCrowdId(bean.getCrowdId());
            state.setModuleId(bean.getModuleId());
            state.setModuleName(bean.getModuleName());
            state.setEcpmLimit(bean.getEcpmLimit());
        }
        return state;
    }

    /** The loaded ad's text. */
    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    /** A guest: no user is signed in to the host app's account. */
    public static boolean isGuest() {
        // Static, so it reads no record. With no AppConfig registered in ServiceLocator, every
        // user counts as a guest, and the short-circuit keeps isLoggedIn from being called on
        // null.
        AppConfig config = ServiceLocator.get(AppConfig.class);
        return config == null || !config.isLoggedIn();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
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

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    /**
     * loadType is separate from loadMode, loadState, loadSource and loadDuration, and each has its
     * own accessor.
     */
    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getCaption2() {
        return caption2;
    }

    public void setCaption2(String caption2) {
        this.caption2 = caption2;
    }

    public void setStgId(String stgId) {
        this.strategyId = stgId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setLevel3(int level3) {
        this.level3 = level3;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setNote3(String note3) {
        this.note3 = note3;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setManagerHash(int managerHash) {
        this.managerHash = managerHash;
    }

    /** The placement a chain's abort report names. */
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** The request record's name (the monitor's request id). */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * The int is boxed into errorCode, so setErrorCode(0) makes getErrorCode return 0 rather than
     * null.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCpPosIdAlt(String cpPosIdAlt) {
        this.cpPosIdAlt = cpPosIdAlt;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setPlatformPositionId(String platformPositionId) {
        this.platformPositionId = platformPositionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPageIndex2(int pageIndex2) {
        this.pageIndex2 = pageIndex2;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLimitStrategy(String limitStrategy) {
        this.limitStrategy = limitStrategy;
    }

    public void setLimitLevel(int limitLevel) {
        this.limitLevel = limitLevel;
    }

    public void setLimitAdIds(String limitAdIds) {
        this.limitAdIds = limitAdIds;
    }

    public void setLimitPlatforms(String limitPlatforms) {
        this.limitPlatforms = limitPlatforms;
    }

    public void setPositionTag(String positionTag) {
        this.positionTag = positionTag;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateBinary(String stateBinary) {
        this.stateBinary = stateBinary;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getRate() {
        return scale2;
    }

    public String getDescription2() {
        return description3;
    }

    public int getPriority2() {
        return priority;
    }

    public boolean isBlocked() {
        return visibleFlag;
    }

    public String getTag2() {
        return tag;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getPrefix() {
        return sessionKey;
    }

    public double getWeight2() {
        return weight2;
    }

    public String getFooter3() {
        return footer3;
    }

    public String getStatus() {
        return status;
    }

    public String getMarked() {
        return marked;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public int getPriority3() {
        return priority3;
    }

    public String getOrigin() {
        return origin;
    }

    public String getLegacyKey() {
        return legacyToken;
    }

    public boolean isActive2() {
        return active2;
    }

    public String getProgress() {
        return progress;
    }

    public String getApiEndpoint() {
        return apiEndpoint;
    }

    public String getCategory2() {
        return category2;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdType() {
        return adType;
    }

    public String getFlagsText() {
        return flagsText;
    }

    public String getFileName() {
        return fileName;
    }

    public String getBody() {
        return body;
    }

    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCpAdPosIdAlt() {
        return cpAdPosId;
    }

    public double getDiscount() {
        return discount;
    }

    public String getAdPosNameAlt() {
        return adPosName;
    }

    public String getAdPosNameRaw() {
        return adPosNameRaw;
    }

    public String getAuthorNote() {
        return authorNote;
    }

    public String getAdPosWeightText() {
        return adPosWeightText;
    }

    public String getBidStrategyName() {
        return bidStrategyName;
    }

    public String getConfidence() {
        return confidence;
    }

    public boolean isBlockedFlag() {
        return blockedFlag;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getErrorSource() {
        return errorSource;
    }

    public String getBidType() {
        return bidType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFloorPriceText() {
        return floorPriceText;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getMaxRetryValue() {
        return maxRetryValue;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public String getLoadDuration() {
        return loadDuration;
    }

    public String getLoadState() {
        return loadState;
    }

    public String getLoadSource() {
        return loadSource;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public String getAdType2() {
        return adType2;
    }

    public String getAdTypeName2() {
        return adTypeName2;
    }

    public String getRenderType() {
        return renderType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSceneText() {
        return sceneText;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getSlotText() {
        return slotText;
    }

    public String getFillRate() {
        return fillRate;
    }

    public String getFillCount() {
        return fillCount;
    }

    public String getSlotList() {
        return slotList;
    }

    public String getCpLabel() {
        return cpLabel;
    }

    public double getDuration() {
        return duration;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public String getRetryTimes() {
        return retryTimes;
    }

    public String getEventTag() {
        return eventTag;
    }

    public String getPositionLevel() {
        return positionLevel;
    }

    public String getPositionScore() {
        return positionScore;
    }

    public String getPositionFlags() {
        return positionFlags;
    }

    public String getRetryLimit() {
        return retryLimit;
    }

    public String getBidStrategyKey() {
        return bidStrategyKey;
    }

    public double getBidStrategyWeight() {
        return bidStrategyWeight;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getStatusText2() {
        return statusText2;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getClickCount() {
        return clickCount;
    }

    public String getClickArea() {
        return clickArea;
    }

    public String getLoadCount() {
        return loadCount;
    }

    public String getConcurrency() {
        return concurrency;
    }

    public String getGroupIndex() {
        return groupIndex;
    }

    public int getShowState() {
        return showState;
    }

    public String getStatusIndex() {
        return statusIndex;
    }

    public String getErrorStage() {
        return errorStage;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public String getEcpmSource() {
        return ecpmSource;
    }

    /**
     * Returns -1 for a record whose ecpm was never written. duration and predictPrice behave the
     * same way.
     */
    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmType() {
        return ecpmType;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public String getPriceSource() {
        return priceSource;
    }

    public double getPredictPrice() {
        return predictPrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getShowIndex() {
        return showIndex;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getRequestMode() {
        return requestMode;
    }

    public String getRequestCount() {
        return requestCount;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public String getCustomData() {
        return customData;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAdPositionName() {
        return adPositionName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getSubType() {
        return subType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getLoadIndex() {
        return loadIndex;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getMaterial() {
        return material;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getScenePath() {
        return scenePath;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getAbTest() {
        return abTest;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDealType() {
        return dealType;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getPredictFlag() {
        return predictFlag;
    }

    public String getRenderTime() {
        return renderTime;
    }

    public void setFooter3(String footer3) {
        this.footer3 = footer3;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setActive2(boolean active2) {
        this.active2 = active2;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLegacyToken(String legacyToken) {
        this.legacyToken = legacyToken;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setScale2(String scale2) {
        this.scale2 = scale2;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlagValue(boolean flagValue) {
        this.flagValue = flagValue;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /** The segment [start, end] the request's metric fell in. */
    public void setRange(double start, double end) {
        // No order is checked, so setRange(5, 2) stores start 5 and end 2 as given.
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    /** Adds one more piece of the network's extra info to {@link #getExtraInfo}. */
    public void addExtra(String extra) {
        // A null or empty extraInfo is replaced outright; otherwise a comma joins the pieces, so
        // "a" then "b" gives "a,b". An empty piece still adds its comma ("a" then "" gives "a,"),
        // and a null piece after "a" gives "a,null".
        extraInfo = extraInfo == null || extraInfo.isEmpty() ? extra : extraInfo + "," + extra;
    }
}
