/*
 * Carries the host app's ad SDK settings as one object, created through the nested Builder.
 * Builder.build() fills every field whose setter was never called from the class's default
 * methods, then passes all values to the all-fields constructor. Plain getters return stored
 * values. The getResolved… and resolve… methods go through resolveAdSourceValue, which prefers an
 * entry from the ad source table held by the AdManager2 singleton and falls back to the stored
 * field. A few setters, plus getRefreshMs (which clamps and writes back), change an instance after
 * build, and toBuilder turns a config back into a builder for copying.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfig3 {

    /**
     * These are the key-type codes resolveAdSourceValue switches on: 0 reads a table entry's
     * appId, 1 its appKey and 2 its appSecret. The methods below pass the numbers as literals
     * rather than these constants, and -1, which has no constant, skips the table lookup entirely.
     */
    public static final int KEY_TYPE_APP_SECRET = 2;
    public static final int KEY_TYPE_APP_KEY = 1;
    public static final int KEY_TYPE_APP_ID = 0;
    /**
     * This equals what priorityLevelDefault returns, but build() takes its default through
     * defaultPriorityLevel(). Changing this constant alone therefore does not change the priority
     * of built configs.
     */
    public static final int DEFAULT_PRIORITY_LEVEL = 1;

    private String bannerUrl;
    private String appId;
    /**
     * The constructor does not take this field, so it stays null until setCacheKey is called.
     * getConfigKey returns it, and toBuilder does not pass it on.
     */
    private String cacheKey;
    private String closeFlag;
    private String extraInfo;
    private boolean silent;
    private String versionCode;
    /**
     * The list reference from the builder is stored as given, without a copy, so changes the
     * caller makes to that list show through getTagList.
     */
    private List<String> tagList;
    private boolean preload;
    /**
     * If the builder never set this, build() supplies a new empty ArrayList. If
     * platformConfigs(null) was called explicitly, it stays null.
     */
    private List<AdPlatformConfig> platformConfigs;
    private boolean hidden;
    private boolean retained;
    private boolean trackingEnabled;

    private String deviceKey;
    private String language;
    private String locale;
    private boolean compliant;
    private boolean bidding;

    private String accountId;
    private String appSecret;
    private String category;
    private String appKey;
    private String channelName;
    private String channel;
    private String deviceModel;
    private String extraValue;
    private String mediaId;
    private String userId;
    private boolean autoPlay;
    private String videoType;
    /**
     * Defaults to 1 when the builder never set it, and is returned unchanged by getDelayMs.
     */
    private int delayMs;
    private int loadCount;

    private String regionCode;
    private boolean logEnabled;
    private String adPosition;
    private String floorPrice;
    private String oaid;
    private String partners;
    private String sdkVersion;

    private String deepLinkUrl;
    private boolean precheck;
    private String sessionId;
    /**
     * Stored raw, from the builder or from setRefreshMs. getRefreshMs normalizes it to 0 or to the
     * range 30..120 on each read and writes the normalized value back here.
     */
    private int refreshMs;
    private String contactInfo;

    private String sourceId;
    private String title;

    private AppCore.UserCallback userCallback;
    private String appVersion;
    private String iconUrl;
    private String privacyUrl;
    private String mediaTitle;
    private String adTag;
    private Class<? extends ServiceBase> serviceClass;
    private LoaderConfig loaderConfig;
    private boolean deepLinkEnabled;
    private String userToken;
    private int subtitle;
    private int maxRetry;
    private boolean interactive;
    /**
     * Maps a key to a list of source ids. An unset builder yields a fresh empty HashMap, while an
     * explicit adSourceMap(null) leaves this null, which getStringList tolerates and
     * getAdSources(String) does not.
     */
    private Map<String, List<String>> adSourceMap;
    private String deviceId;
    private String modelName;
    /**
     * Defaults to null rather than an empty array when the builder never set it, so readers of
     * getLogConfigs must handle null.
     */
    private LogConfigE[] logConfigs;
    private String rewardId;
    private LoadListener loadListener;

    private String adRequestId;
    private String[] keywords;
    private String brand;
    private String authToken;
    private String region;
    private AdConfigProvider adConfigProvider;
    private String fallbackId;
    private boolean cacheAllowed;
    private Class<? extends FragmentType> fragmentClass;
    private int retryCount;
    private String description;
    private int maxSize;
    private AdFactory adFactory;
    private String carrier;
    private boolean reportEnabled;
    private Class<? extends Activity> hostActivityClass;
    private String slotKey;
    private boolean fullScreen;
    /**
     * Read by both getPriorityLevel and getPriority. Without an explicit builder value it is 1.
     */
    private int priorityLevel;
    private boolean showFlagValue;
    private boolean secureFlag;
    private MediaFactory mediaFactory;
    private String placementId;
    private boolean muteOnStart;
    private String model;
    /**
     * It flows through the builder, toBuilder and two getters, isDeprecatedFlag and
     * getDeprecatedFlag. Unless set, it is false.
     */
    @Deprecated
    private boolean deprecatedFlag;
    private List<String> blockedList;
    /** Whether the SDK fetches the server's product-to-position mapping, and whether only once asked to (AdConfigManager.scheduleRefresh). */
    @lombok.Getter
    private boolean mappingEnabled;
    @lombok.Getter
    private boolean mappingDeferred;
    /** Whether a position's load runs on the SDK's worker (Account.dispatchLoad) rather than inline. */
    @lombok.Getter
    private boolean asyncEnabled = true;
    /** The WeChat app id the host app signs in with. */
    @lombok.Getter
    private String wxAppId;
    /** Told when the device id is ready (DeviceIdManager). */
    @lombok.Getter
    private StatusCallback statusCallback;
    /** The MSA (OAID) certificate/config URL the host app configured; null for none. */
    @lombok.Getter
    private String configUrl;
    /** The product id the SDK's stats uploads are filed under. */
    @lombok.Getter
    private String productId;
    /** GDT's app id (PrivacyAdInitializer; without one it takes the first id of its ad source list). */
    @lombok.Getter
    private String gdtAppId;
    /** The host app's guide activity, which the launch data may ask to show; null for none. */
    @lombok.Getter
    private Class<? extends Activity> guideActivityClass;

    /**
     * Assigns every argument to its field as given, with no checks and no copies, so lists, maps
     * and arrays stay shared with the caller and may be null. Defaults are applied only by
     * Builder.build() before it calls here. The mapping flags, the two app ids, configUrl,
     * productId, statusCallback and guideActivityClass are not parameters; build() assigns them
     * after this returns.
     */
    public AdConfig3(int priorityLevel, boolean showFlagValue, boolean trackingEnabled, String slotKey,
                     String bannerUrl, String appId, String deviceKey, String accountId, String appSecret,
                     String category, String appKey, String channelName, String channel, String deviceModel,
                     String extraValue, String closeFlag, String title, int subtitle, int retryCount,
                     String mediaId, String sourceId, AppCore.UserCallback userCallback, String placementId,
                     String adRequestId, String authToken, String sessionId, String iconUrl, String description,
                     String adPosition, String language, String locale, String privacyUrl, String region,
                     String regionCode, boolean deepLinkEnabled, String extraInfo, String versionCode,
                     List<String> tagList, boolean muteOnStart, boolean interactive, String model, String carrier,
                     String brand, String modelName, String oaid, String floorPrice, String appVersion,
                     String userId, String partners, String sdkVersion, boolean secureFlag, boolean preload,
                     boolean deprecatedFlag, String adTag, String mediaTitle, String rewardId, String fallbackId,
                     String deepLinkUrl, boolean cacheAllowed, boolean precheck, int maxRetry, boolean bidding,
                     boolean autoPlay, String videoType, boolean fullScreen,
                     Class<? extends ServiceBase> serviceClass, Class<? extends FragmentType> fragmentClass,
                     AdFactory adFactory, AdConfigProvider adConfigProvider,
                     Class<? extends Activity> hostActivityClass, LoaderConfig loaderConfig, String userToken,
                     String deviceId, boolean logEnabled, boolean reportEnabled, LogConfigE[] logConfigs,
                     int delayMs, boolean silent, int loadCount, List<String> blockedList, int maxSize,
                     LoadListener loadListener, boolean compliant, List<AdPlatformConfig> platformConfigs,
                     boolean hidden, boolean retained, MediaFactory mediaFactory, int refreshMs,
                     String[] keywords, String contactInfo, Map<String, List<String>> adSourceMap) {
        // The assignments follow the parameter order. Several neighbouring parameters share the
        // type String, so a swapped argument at a call site compiles silently and lands in the
        // wrong field.
        this.priorityLevel = priorityLevel;
        this.showFlagValue = showFlagValue;
        this.trackingEnabled = trackingEnabled;
        this.slotKey = slotKey;
        this.bannerUrl = bannerUrl;
        this.appId = appId;
        this.deviceKey = deviceKey;
        this.accountId = accountId;
        this.appSecret = appSecret;
        this.category = category;
        this.appKey = appKey;
        this.channelName = channelName;
        this.channel = channel;
        this.deviceModel = deviceModel;
        this.extraValue = extraValue;
        this.closeFlag = closeFlag;
        this.title = title;
        this.subtitle = subtitle;
        this.retryCount = retryCount;
        this.mediaId = mediaId;
        this.sourceId = sourceId;
        this.userCallback = userCallback;
        this.placementId = placementId;
        this.adRequestId = adRequestId;
        this.authToken = authToken;
        this.sessionId = sessionId;
        this.iconUrl = iconUrl;
        this.description = description;
        this.adPosition = adPosition;
        this.language = language;
        this.locale = locale;
        this.privacyUrl = privacyUrl;
        this.region = region;
        this.regionCode = regionCode;
        this.deepLinkEnabled = deepLinkEnabled;
        this.extraInfo = extraInfo;
        this.versionCode = versionCode;
        this.tagList = tagList;
        this.muteOnStart = muteOnStart;
        this.interactive = interactive;
        this.model = model;
        this.carrier = carrier;
        this.brand = brand;
        this.modelName = modelName;
        this.oaid = oaid;
        this.floorPrice = floorPrice;
        this.appVersion = appVersion;
        this.userId = userId;
        this.partners = partners;
        this.sdkVersion = sdkVersion;
        this.secureFlag = secureFlag;
        this.preload = preload;
        this.deprecatedFlag = deprecatedFlag;
        this.adTag = adTag;
        this.mediaTitle = mediaTitle;
        this.rewardId = rewardId;
        this.fallbackId = fallbackId;
        this.deepLinkUrl = deepLinkUrl;
        this.cacheAllowed = cacheAllowed;
        this.precheck = precheck;
        this.maxRetry = maxRetry;
        this.bidding = bidding;
        this.autoPlay = autoPlay;
        this.videoType = videoType;
        this.fullScreen = fullScreen;
        this.serviceClass = serviceClass;
        this.fragmentClass = fragmentClass;
        this.adFactory = adFactory;
        this.adConfigProvider = adConfigProvider;
        this.hostActivityClass = hostActivityClass;
        this.loaderConfig = loaderConfig;
        this.userToken = userToken;
        this.deviceId = deviceId;
        this.logEnabled = logEnabled;
        this.reportEnabled = reportEnabled;
        this.logConfigs = logConfigs;
        this.delayMs = delayMs;
        this.silent = silent;
        this.loadCount = loadCount;
        this.blockedList = blockedList;
        this.maxSize = maxSize;
        this.loadListener = loadListener;
        this.compliant = compliant;
        this.platformConfigs = platformConfigs;
        this.hidden = hidden;
        this.retained = retained;
        this.mediaFactory = mediaFactory;
        this.refreshMs = refreshMs;
        this.keywords = keywords;
        this.contactInfo = contactInfo;
        this.adSourceMap = adSourceMap;
    }

    /**
     * Each private xDefault method holds one field's fallback, and a public defaultX wrapper
     * exposes it to Builder.build(), which calls it only when that field's builder flag is still
     * false.
     */
    private static boolean deprecatedFlagDefault() {
        return false;
    }

    private static int refreshMsDefault() {
        return 0;
    }

    /**
     * Worked example: a builder that never called delayMs(...) has delayMsSet false, so build()
     * takes this method's result and the config's delayMs becomes 1, not the builder's zero.
     */
    public static int defaultDelayMs() {
        int result = delayMsDefault();
        return result;
    }

    /**
     * This is reached only when autoPlay(...) was never called, and it yields false, the same
     * value an unset boolean would have.
     */
    public static boolean defaultAutoPlay() {
        boolean result = autoPlayDefault();
        return result;
    }

    public static boolean defaultLogEnabled() {
        boolean result = logEnabledDefault();
        return result;
    }

    public static boolean defaultBidding() {
        boolean result = biddingDefault();
        return result;
    }

    public static int defaultLoadCount() {
        int result = loadCountDefault();
        return result;
    }

    /**
     * The value comes from StringDecoder at each call rather than from a stored constant, so every
     * defaulted config gets the result of a fresh decode call.
     */
    public static String defaultExtraInfo() {
        String result = extraInfoDefault();
        return result;
    }

    private static boolean autoPlayDefault() {
        return false;
    }

    /**
     * This supplies fullScreen when the builder never set it. getSplashType later exposes the same
     * field.
     */
    public static boolean defaultFullScreen() {
        boolean result = fullScreenDefault();
        return result;
    }

    /**
     * Worked example: leaving deepLinkEnabled unset gives true through deepLinkEnabledDefault,
     * while calling deepLinkEnabled(false) keeps false because the flag is then set.
     */
    public static boolean defaultDeepLinkEnabled() {
        boolean result = deepLinkEnabledDefault();
        return result;
    }

    private static boolean fullScreenDefault() {
        return false;
    }

    private static boolean preloadDefault() {
        return false;
    }

    private static boolean deepLinkEnabledDefault() {
        return true;
    }

    private static int loadCountDefault() {
        return 0;
    }

    private static int delayMsDefault() {
        return 1;
    }

    /**
     * An unset maxRetry becomes -1, which keeps it apart from an explicit maxRetry(0).
     */
    private static int maxRetryDefault() {
        return -1;
    }

    public static boolean defaultHidden() {
        boolean result = hiddenDefault();
        return result;
    }

    /**
     * A new ArrayList is created on each call, so two configs built without platformConfigs never
     * share one list.
     */
    private static List<AdPlatformConfig> platformConfigsDefault() {
        ArrayList<AdPlatformConfig> list = new ArrayList<>();
        return list;
    }

    /**
     * The return type is raw, and build() stores the result through a raw List local before
     * passing it to the constructor.
     */
    public static List defaultPlatformConfigs() {
        List<AdPlatformConfig> list = platformConfigsDefault();
        return list;
    }

    public static boolean defaultPreload() {
        boolean result = preloadDefault();
        return result;
    }

    public static int defaultRefreshMs() {
        int result = refreshMsDefault();
        return result;
    }

    private static boolean logEnabledDefault() {
        return false;
    }

    /**
     * versionCode gets its default the same way extraInfo does, through a StringDecoder call made
     * at build time.
     */
    private static String versionCodeDefault() {
        String result = StringDecoder.decode("");
        return result;
    }

    /**
     * Here the default is null, not an empty array. Builder.toString prints it through
     * Arrays.deepToString, which handles null.
     */
    private static LogConfigE[] logConfigsDefault() {
        return null;
    }

    private static String extraInfoDefault() {
        String result = StringDecoder.decode("");
        return result;
    }

    /**
     * Returns a new Builder with every field at Java's zero value and every Set flag false, so
     * build() on it applies all the defaults.
     */
    public static Builder builder() {
        Builder builder = new Builder();
        return builder;
    }

    /**
     * compliant is one of two defaults here that come out true rather than false, deepLinkEnabled
     * being the other. getCoppaFlag returns the same field.
     */
    private static boolean compliantDefault() {
        return true;
    }

    public static LogConfigE[] defaultLogConfigs() {
        LogConfigE[] result = logConfigsDefault();
        return result;
    }

    /**
     * The raw Map wraps adSourceMapDefault, so each call hands out a separate empty HashMap.
     */
    public static Map defaultAdSourceMap() {
        Map<String, List<String>> map = adSourceMapDefault();
        return map;
    }

    private static boolean precheckDefault() {
        return false;
    }

    public static boolean defaultCompliant() {
        boolean result = compliantDefault();
        return result;
    }

    /**
     * This is the default build() applies when priorityLevel(...) was never called. Its result
     * matches DEFAULT_PRIORITY_LEVEL.
     */
    public static int defaultPriorityLevel() {
        int result = priorityLevelDefault();
        return result;
    }

    private static boolean retainedDefault() {
        return false;
    }

    public static boolean defaultRetained() {
        boolean result = retainedDefault();
        return result;
    }

    public static int defaultMaxSize() {
        int result = maxSizeDefault();
        return result;
    }

    /**
     * Looks up the configured ad source value (0 = appId, 1 = appKey, 2 = appSecret) for the given source,
     * falling back to the default value when none is configured; -1 always returns the default value.
     */
    private String resolveAdSourceValue(String defaultValue, String sourceName, int keyType) {
        // Key type -1 returns before touching AdManager2, so it neither reads the table nor writes
        // a log line, and sourceName may then even be null.
        if (keyType == -1) {
            return defaultValue;
        } else {
            // The table is fetched from the AdManager2 singleton on every call, so results follow
            // whatever it holds at that moment. The returned map is used without a null check.
            Map<String, AdSourceIDConfig> sourceIdMap = AdManager2.getInstance().getAdSourceIdMap();
            // Keys are matched in upper case, so a sourceName of "abc" looks up "ABC". A null
            // sourceName throws here on any key type other than -1.
            String sourceKey = sourceName.toUpperCase();
            // Having the key is not enough: a key mapped to a null entry falls through to the
            // default path below.
            if (sourceIdMap.containsKey(sourceKey)) {
                AdSourceIDConfig config = sourceIdMap.get(sourceKey);
                if (config != null) {
                    String value = null;
                    // The switch has no default branch. Any key type other than 0, 1 or 2 leaves
                    // value null, so the method logs and returns the default.
                    switch (keyType) {
                        case 0:
                            value = config.appId;
                            break;
                        case 1:
                            value = config.appKey;
                            break;
                        case 2:
                            value = config.appSecret;
                    }

                    // TextUtils.isEmpty treats null and "" alike, so an entry whose chosen field
                    // is empty counts as not configured and the default wins.
                    if (!TextUtils.isEmpty(value)) {
                        // Logs the source name together with the value chosen. For key type 2 the
                        // string "***" is written in place of the value.
                        AdLogger2.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + sourceName + StringDecoder.decode("")
                                        + (keyType == 2 ? "***" : value));
                        return value;
                    }
                }
            }

            // Reached when the key is missing, the entry is null or the chosen field is empty. The
            // returned default is whatever the caller passed, which can be null when the builder
            // never set that field.
            AdLogger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + sourceName + StringDecoder.decode("")
                            + (keyType == 2 ? "***" : defaultValue));
            return defaultValue;
        }
    }

    /**
     * An unset maxSize becomes 0, the same as Java's default for an int. The flag still records
     * whether the setter ran.
     */
    private static int maxSizeDefault() {
        return 0;
    }

    public static boolean defaultDeprecatedFlag() {
        boolean result = deprecatedFlagDefault();
        return result;
    }

    private static int priorityLevelDefault() {
        return 1;
    }

    private static boolean hiddenDefault() {
        return false;
    }

    /**
     * Exposes versionCodeDefault to build(), which calls it only when versionCode(...) was never
     * used.
     */
    public static String defaultVersionCode() {
        String result = versionCodeDefault();
        return result;
    }

    private static boolean biddingDefault() {
        return false;
    }

    /**
     * Public access to the -1 fallback, used by build() when maxRetrySet is false.
     */
    public static int defaultMaxRetry() {
        int result = maxRetryDefault();
        return result;
    }

    public static boolean defaultPrecheck() {
        boolean result = precheckDefault();
        return result;
    }

    /**
     * A fresh HashMap is created per call, so defaulted configs never share a map.
     */
    private static Map<String, List<String>> adSourceMapDefault() {
        HashMap<String, List<String>> map = new HashMap<>();
        return map;
    }

    /**
     * Looks up the appSecret of the entry under sourceName (upper-cased) and falls back to the
     * literal "", so the result is never null. The log line masks the value.
     */
    public String resolveAppSecret(String sourceName) {
        String result = resolveAdSourceValue("", sourceName, 2);
        return result;
    }

    public boolean isInteractive() {
        boolean result = this.interactive;
        return result;
    }

    /**
     * Calls every constructor-backed setter, and those setters also raise their Set flags, so
     * build() on the result keeps the copied values and does not reapply defaults. Example: a
     * config whose refreshMs was clamped to 30 by getRefreshMs copies 30. Lists, maps and arrays
     * are passed by reference. cacheKey and the eight fields build() assigns after construction
     * are not among the values passed.
     */
    public Builder toBuilder() {
        Builder builder = (new Builder()).priorityLevel(this.priorityLevel).showFlagValue(this.showFlagValue)
                .trackingEnabled(this.trackingEnabled).slotKey(this.slotKey).bannerUrl(this.bannerUrl)
                .appId(this.appId).deviceKey(this.deviceKey).accountId(this.accountId).appSecret(this.appSecret)
                .category(this.category).appKey(this.appKey).channelName(this.channelName).channel(this.channel)
                .deviceModel(this.deviceModel).extraValue(this.extraValue).closeFlag(this.closeFlag)
                .title(this.title).subtitle(this.subtitle).retryCount(this.retryCount).mediaId(this.mediaId)
                .sourceId(this.sourceId).userCallback(this.userCallback).placementId(this.placementId)
                .adRequestId(this.adRequestId).authToken(this.authToken).sessionId(this.sessionId)
                .iconUrl(this.iconUrl).description(this.description).adPosition(this.adPosition)
                .language(this.language).locale(this.locale).privacyUrl(this.privacyUrl).region(this.region)
                .regionCode(this.regionCode).deepLinkEnabled(this.deepLinkEnabled).extraInfo(this.extraInfo)
                .versionCode(this.versionCode).tagList(this.tagList).muteOnStart(this.muteOnStart)
                .interactive(this.interactive).model(this.model).carrier(this.carrier).brand(this.brand)
                .modelName(this.modelName).oaid(this.oaid).floorPrice(this.floorPrice)
                .appVersion(this.appVersion).userId(this.userId).partners(this.partners)
                .sdkVersion(this.sdkVersion).secureFlag(this.secureFlag).preload(this.preload)
                .deprecatedFlag(this.deprecatedFlag).adTag(this.adTag).mediaTitle(this.mediaTitle)
                .rewardId(this.rewardId).fallbackId(this.fallbackId).deepLinkUrl(this.deepLinkUrl)
                .cacheAllowed(this.cacheAllowed).precheck(this.precheck).maxRetry(this.maxRetry)
                .bidding(this.bidding).autoPlay(this.autoPlay).videoType(this.videoType)
                .fullScreen(this.fullScreen).serviceClass(this.serviceClass).fragmentClass(this.fragmentClass)
                .adFactory(this.adFactory).adConfigProvider(this.adConfigProvider)
                .hostActivityClass(this.hostActivityClass).loaderConfig(this.loaderConfig)
                .userToken(this.userToken).deviceId(this.deviceId).logEnabled(this.logEnabled)
                .reportEnabled(this.reportEnabled).logConfigs(this.logConfigs).delayMs(this.delayMs)
                .silent(this.silent).loadCount(this.loadCount).blockedList(this.blockedList)
                .maxSize(this.maxSize).loadListener(this.loadListener).compliant(this.compliant)
                .platformConfigs(this.platformConfigs).hidden(this.hidden).retained(this.retained)
                .mediaFactory(this.mediaFactory).refreshMs(this.refreshMs).keywords(this.keywords)
                .contactInfo(this.contactInfo).adSourceMap(this.adSourceMap);
        return builder;
    }

    public List<String> getBlockedList() {
        List<String> result = this.blockedList;
        return result;
    }

    public boolean isDeepLinkEnabled() {
        boolean result = this.deepLinkEnabled;
        return result;
    }

    public int getPriorityLevel() {
        int result = this.priorityLevel;
        return result;
    }

    public String getChannel() {
        String result = this.channel;
        return result;
    }

    public MediaFactory getMediaFactory() {
        MediaFactory result = this.mediaFactory;
        return result;
    }

    /**
     * Resolves with key type 0 under a source name from StringDecoder, so a table hit returns that
     * entry's appId. Otherwise it returns accountId, and each call writes a log line.
     */
    public String getResolvedAccountId() {
        String result = resolveAdSourceValue(this.accountId, StringDecoder.decode(""), 0);
        return result;
    }

    public boolean isCacheAllowed() {
        boolean result = this.cacheAllowed;
        return result;
    }

    public String getRegionCode() {
        String result = this.regionCode;
        return result;
    }

    /**
     * The same lookup as getResolvedAccountId, but with appId as the fallback. A non-empty table
     * appId always takes precedence over the builder's appId.
     */
    public String getResolvedAppId() {
        String result = resolveAdSourceValue(this.appId, StringDecoder.decode(""), 0);
        return result;
    }

    /**
     * Falls back to placementId, which getPlacementId returns raw without any table lookup.
     */
    public String getResolvedPlacementId() {
        String result = resolveAdSourceValue(this.placementId, StringDecoder.decode(""), 0);
        return result;
    }

    public int getLoadCount() {
        int result = this.loadCount;
        return result;
    }

    public int getRetryCount() {
        int result = this.retryCount;
        return result;
    }

    public String getRewardId() {
        String result = this.rewardId;
        return result;
    }

    /**
     * With key type 0, a table hit gives the entry's appId. Without one, fallbackId is returned as
     * stored, possibly null.
     */
    public String getResolvedFallbackId() {
        String result = resolveAdSourceValue(this.fallbackId, StringDecoder.decode(""), 0);
        return result;
    }

    /**
     * Returns the appKey of the entry under sourceName, or the literal "" when there is none, so
     * callers never get null. The key is shown in the log line unmasked.
     */
    public String resolveAppKey(String sourceName) {
        String result = resolveAdSourceValue("", sourceName, 1);
        return result;
    }

    public Map<String, List<String>> getAdSourceMap() {
        Map<String, List<String>> result = this.adSourceMap;
        return result;
    }

    /** The ad source ids configured under a key (e.g. a network's app id under its name), or null. */
    public List<String> getStringList(String key) {
        // Guards against a null map, so both a null map and a missing key give null.
        return adSourceMap == null ? null : adSourceMap.get(key);
    }

    public String getDeepLink() {
        return deepLinkUrl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getPriority() {
        return priorityLevel;
    }

    public Class<? extends Activity> getHostActivityClass() {
        Class<? extends Activity> result = this.hostActivityClass;
        return result;
    }

    public boolean isLogEnabled() {
        boolean result = this.logEnabled;
        return result;
    }

    /**
     * isLoggedIn builds on this, so a user id present in the table counts even when the userId
     * field was never set.
     */
    public String getResolvedUserId() {
        String result = resolveAdSourceValue(this.userId, StringDecoder.decode(""), 0);
        return result;
    }

    public LoadListener getLoadListener() {
        LoadListener result = this.loadListener;
        return result;
    }

    /**
     * Replaces the factory on an existing config. getAdFactory then returns the new one, and
     * toBuilder copies it.
     */
    public void setAdFactory(AdFactory adFactory) {
        this.adFactory = adFactory;
    }

    public boolean isHidden() {
        boolean result = this.hidden;
        return result;
    }

    /**
     * Changes the channel after build. There is no resolved variant of channel, so getChannel
     * reflects this directly.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getModel() {
        String result = this.model;
        return result;
    }

    public boolean isFullScreen() {
        boolean result = this.fullScreen;
        return result;
    }

    public String getChannelName() {
        String result = this.channelName;
        return result;
    }

    public boolean isPreload() {
        boolean result = this.preload;
        return result;
    }

    public String getVersionCode() {
        String result = this.versionCode;
        return result;
    }

    /**
     * Key type 0 with a "" fallback, so this yields the entry's appId or an empty string, never
     * null.
     */
    public String resolveAppId(String sourceName) {
        String result = resolveAdSourceValue("", sourceName, 0);
        return result;
    }

    public String getResolvedDeepLinkUrl() {
        // Key type 1 makes a table hit return the entry's appKey. Without a hit, the stored
        // deepLinkUrl is returned, the same value getDeepLink gives.
        String result = resolveAdSourceValue(this.deepLinkUrl, StringDecoder.decode(""), 1);
        return result;
    }

    public String getResolvedAdPosition() {
        String result = resolveAdSourceValue(this.adPosition, StringDecoder.decode(""), 0);
        return result;
    }

    public String getResolvedLocale() {
        String result = resolveAdSourceValue(this.locale, StringDecoder.decode(""), 0);
        return result;
    }

    public String getVideoType() {
        String result = this.videoType;
        return result;
    }

    public String getSourceId() {
        String result = this.sourceId;
        return result;
    }

    public String getContactInfo() {
        String result = this.contactInfo;
        return result;
    }

    public Class<? extends FragmentType> getFragmentClass() {
        Class<? extends FragmentType> result = this.fragmentClass;
        return result;
    }

    public boolean isShowFlagValue() {
        boolean result = this.showFlagValue;
        return result;
    }

    public LogConfigE[] getLogConfigs() {
        LogConfigE[] result = this.logConfigs;
        return result;
    }

    public boolean isSilent() {
        boolean result = this.silent;
        return result;
    }

    public String getDeviceModel() {
        String result = this.deviceModel;
        return result;
    }

    public int getMaxSize() {
        int result = this.maxSize;
        return result;
    }

    public boolean isPrecheck() {
        boolean result = this.precheck;
        return result;
    }

    public boolean isReportEnabled() {
        boolean result = this.reportEnabled;
        return result;
    }

    public String getUserToken() {
        String result = this.userToken;
        return result;
    }

    public String getTitle() {
        String result = this.title;
        return result;
    }

    public String getDeviceId() {
        String result = this.deviceId;
        return result;
    }

    public int getMaxRetry() {
        int result = this.maxRetry;
        return result;
    }

    public String getExtraInfo() {
        String result = this.extraInfo;
        return result;
    }

    public String getResolvedSdkVersion() {
        // Key type 2 makes a table hit return the entry's appSecret, and the log masks the value.
        // The fallback is sdkVersion, which getSdkVersion returns raw.
        String result = resolveAdSourceValue(this.sdkVersion, StringDecoder.decode(""), 2);
        return result;
    }

    public String[] getKeywords() {
        String[] result = this.keywords;
        return result;
    }

    public int getSubtitle() {
        int result = this.subtitle;
        return result;
    }

    public void setAdConfigProvider(AdConfigProvider adConfigProvider) {
        this.adConfigProvider = adConfigProvider;
    }

    public String getResolvedSessionId() {
        String result = resolveAdSourceValue(this.sessionId, StringDecoder.decode(""), 0);
        return result;
    }

    public String getResolvedBannerUrl() {
        String result = resolveAdSourceValue(this.bannerUrl, StringDecoder.decode(""), 0);
        return result;
    }

    public boolean isBidding() {
        boolean result = this.bidding;
        return result;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getResolvedRegion() {
        // Resolved with key type 1, so a table hit returns the entry's appKey. Otherwise the
        // region field is returned.
        String result = resolveAdSourceValue(this.region, StringDecoder.decode(""), 1);
        return result;
    }

    public String getResolvedAppSecret() {
        String result = resolveAdSourceValue(this.appSecret, StringDecoder.decode(""), 1);
        return result;
    }

    public AppCore.UserCallback getUserCallback() {
        AppCore.UserCallback result = this.userCallback;
        return result;
    }

    public Class<? extends ServiceBase> getServiceClass() {
        Class<? extends ServiceBase> result = this.serviceClass;
        return result;
    }

    /**
     * Ignores this instance and delegates to the static AppCore.getConfigString.
     */
    public String getCoreConfigString() {
        String result = AppCore.getConfigString();
        return result;
    }

    /**
     * Flips the value that isHidden and isExpired both read.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getAppKey() {
        String result = this.appKey;
        return result;
    }

    public String getResolvedBrand() {
        String result = resolveAdSourceValue(this.brand, StringDecoder.decode(""), 0);
        return result;
    }

    @Deprecated
    public boolean isDeprecatedFlag() {
        boolean result = this.deprecatedFlag;
        return result;
    }

    public String getResolvedModelName() {
        String result = resolveAdSourceValue(this.modelName, StringDecoder.decode(""), 0);
        return result;
    }

    public String getResolvedFloorPrice() {
        String result = resolveAdSourceValue(this.floorPrice, StringDecoder.decode(""), 0);
        return result;
    }

    public String getResolvedPartners() {
        String result = resolveAdSourceValue(this.partners, StringDecoder.decode(""), 0);
        return result;
    }

    /**
     * Reads the map without a null check, so a config built with adSourceMap(null) throws here.
     * getStringList is the null-tolerant form.
     */
    public List<String> getAdSources(String key) {
        List<String> result = this.adSourceMap.get(key);
        return result;
    }

    public String getCloseFlag() {
        String result = this.closeFlag;
        return result;
    }

    public boolean isTrackingEnabled() {
        boolean result = this.trackingEnabled;
        return result;
    }

    public boolean isMuteOnStart() {
        boolean result = this.muteOnStart;
        return result;
    }

    public String getMediaTitle() {
        String result = this.mediaTitle;
        return result;
    }

    public String getResolvedAppVersion() {
        String result = resolveAdSourceValue(this.appVersion, StringDecoder.decode(""), 0);
        return result;
    }

    public String getExtraValue() {
        String result = this.extraValue;
        return result;
    }

    public String getCarrier() {
        String result = this.carrier;
        return result;
    }

    public String getOaid() {
        String result = this.oaid;
        return result;
    }

    public boolean isRetained() {
        boolean result = this.retained;
        return result;
    }

    public boolean isSecureFlag() {
        boolean result = this.secureFlag;
        return result;
    }

    public List<AdPlatformConfig> getPlatformConfigs() {
        List<AdPlatformConfig> result = this.platformConfigs;
        return result;
    }

    /**
     * Returns the refresh interval, clamped to 30..120 when positive and reset to 0 otherwise.
     */
    public int getRefreshMs() {
        int value = this.refreshMs;
        if (value > 0) {
            if (value < 30) {
                // The normalized value is written back into the field rather than only returned,
                // so after one call the field no longer holds the raw input.
                this.refreshMs = 30;
            } else if (value > 120) {
                this.refreshMs = 120;
            }
        } else {
            this.refreshMs = 0;
        }
        int result = this.refreshMs;
        return result;
    }

    public String getResolvedAuthToken() {
        String result = resolveAdSourceValue(this.authToken, StringDecoder.decode(""), 0);
        return result;
    }

    public String getSlotKey() {
        String result = this.slotKey;
        return result;
    }

    public String getAdTag() {
        // Null and "" are both replaced by a value from StringDecoder, so this does not return
        // null.
        String result = TextUtils.isEmpty(this.adTag)
                ? StringDecoder.decode("")
                : this.adTag;
        return result;
    }

    public List<String> getTagList() {
        List<String> result = this.tagList;
        return result;
    }

    public int getDelayMs() {
        int result = this.delayMs;
        return result;
    }

    public String getResolvedIconUrl() {
        String result = resolveAdSourceValue(this.iconUrl, StringDecoder.decode(""), 1);
        return result;
    }

    public String getResolvedAdRequestId() {
        String result = resolveAdSourceValue(this.adRequestId, StringDecoder.decode(""), 1);
        return result;
    }

    public String getResolvedDeviceKey() {
        String result = resolveAdSourceValue(this.deviceKey, StringDecoder.decode(""), 0);
        return result;
    }

    public String getResolvedLanguage() {
        String result = resolveAdSourceValue(this.language, StringDecoder.decode(""), 1);
        return result;
    }

    public boolean isAutoPlay() {
        boolean result = this.autoPlay;
        return result;
    }

    public boolean isCompliant() {
        boolean result = this.compliant;
        return result;
    }

    public LoaderConfig getLoaderConfig() {
        LoaderConfig result = this.loaderConfig;
        return result;
    }

    /**
     * The value is stored unchecked. A 500 set here reads back as 120 through getRefreshMs.
     */
    public void setRefreshMs(int refreshMs) {
        this.refreshMs = refreshMs;
    }

    public String getDescription() {
        String result = this.description;
        return result;
    }

    public String getMediaId() {
        String result = this.mediaId;
        return result;
    }

    public String getCategory() {
        String result = this.category;
        return result;
    }

    /**
     * Replaces the array reference. Builder.toString and toBuilder see the new array only through
     * a fresh toBuilder call.
     */
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public AdFactory getAdFactory() {
        AdFactory result = this.adFactory;
        return result;
    }

    public AdConfigProvider getAdConfigProvider() {
        AdConfigProvider result = this.adConfigProvider;
        return result;
    }

    public String getResolvedPrivacyUrl() {
        String result = resolveAdSourceValue(this.privacyUrl, StringDecoder.decode(""), 0);
        return result;
    }

    /**
     * Collects values for AdConfig3 in a chain of setters that each return this. Fields that have
     * a matching xSet flag get the class default in build() unless their setter ran; all other
     * fields enter the config at Java's zero values of null, false or 0. Example: trackingEnabled
     * left unset builds as false, and deepLinkEnabled left unset builds as true.
     */
    public static class Builder {
        /**
         * These two, like the six fields declared below them, are not constructor parameters.
         * build() writes them onto the new config after constructing it.
         */
        private boolean mappingEnabled;
        private boolean mappingDeferred;

        public Builder mappingEnabled(boolean mappingEnabled) {
            this.mappingEnabled = mappingEnabled;
            return this;
        }

        public Builder mappingDeferred(boolean mappingDeferred) {
            this.mappingDeferred = mappingDeferred;
            return this;
        }

        private String wxAppId;
        private StatusCallback statusCallback;
        private Class<? extends Activity> guideActivityClass;

        private String gdtAppId;
        private String configUrl;
        private String productId;

        /**
         * Stored as given, null meaning none. build() copies it straight onto the config's
         * configUrl.
         */
        public Builder configUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder gdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder statusCallback(StatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        /**
         * Like the other fields in this group, this is not covered by toString or by
         * AdConfig3.toBuilder.
         */
        public Builder guideActivityClass(Class<? extends Activity> guideActivityClass) {
            this.guideActivityClass = guideActivityClass;
            return this;
        }
        private int maxRetry;
        private int retryCount;
        /**
         * Each xSet flag turns true once its setter runs, even for 0, false or null, and only
         * build() reads the flags.
         */
        private boolean priorityLevelSet;
        private String iconUrl;
        private boolean interactive;
        private boolean compliantSet;
        private int loadCount;
        private String authToken;
        private boolean muteOnStart;
        private String adTag;
        private String description;
        private String regionCode;
        private boolean bidding;
        private String bannerUrl;
        private String sdkVersion;
        private String adRequestId;
        private String placementId;
        private List<String> blockedList;
        private String rewardId;
        private LogConfigE[] logConfigs;
        private boolean hiddenSet;
        private String appVersion;
        private String deepLinkUrl;
        private String[] keywords;
        private boolean maxRetrySet;
        private boolean trackingEnabled;
        private String deviceId;
        private boolean logEnabledSet;
        private boolean logConfigsSet;
        private boolean autoPlaySet;
        private boolean silent;
        private String modelName;
        private String deviceKey;
        private boolean precheck;
        private String channelName;
        private String contactInfo;
        private MediaFactory mediaFactory;
        private Class<? extends FragmentType> fragmentClass;
        private Class<? extends Activity> hostActivityClass;
        private String extraValue;
        private Class<? extends ServiceBase> serviceClass;
        private boolean preload;
        private LoaderConfig loaderConfig;
        private String appSecret;
        private String appKey;
        private String brand;
        private String privacyUrl;
        private List<AdPlatformConfig> platformConfigs;
        private String mediaTitle;
        private String userId;
        private boolean showFlagValue;
        private boolean compliant;
        private boolean reportEnabled;
        private String locale;
        private String videoType;
        private boolean logEnabled;
        private String partners;
        private AdConfigProvider adConfigProvider;
        private boolean fullScreenSet;
        private String extraInfo;
        private boolean deepLinkEnabledSet;
        private boolean secureFlag;
        private boolean fullScreen;
        private boolean adSourceMapSet;
        private int delayMs;
        private int maxSize;
        private boolean maxSizeSet;
        private boolean deprecatedFlagSet;
        private String title;
        private boolean autoPlay;
        private AdFactory adFactory;
        private String floorPrice;
        private String mediaId;
        private String fallbackId;
        private String accountId;
        private String sourceId;
        private String oaid;
        private boolean loadCountSet;
        private String model;
        private String appId;
        private int refreshMs;
        private String sessionId;
        private boolean deepLinkEnabled;
        private boolean precheckSet;
        private int priorityLevel;
        private boolean preloadSet;
        private boolean deprecatedFlag;
        private String language;
        private boolean retainedSet;
        private AppCore.UserCallback userCallback;
        private boolean platformConfigsSet;
        private String closeFlag;
        private String userToken;
        private String region;
        private boolean delayMsSet;
        private boolean cacheAllowed;
        private String adPosition;
        private boolean refreshMsSet;
        private String carrier;
        private String deviceModel;
        private boolean biddingSet;
        private boolean versionCodeSet;
        private String channel;
        private String slotKey;
        private LoadListener loadListener;
        private boolean extraInfoSet;
        private boolean retained;
        private int subtitle;
        private boolean hidden;
        private List<String> tagList;
        private Map<String, List<String>> adSourceMap;
        private String versionCode;
        private String category;

        /**
         * Lists the constructor-backed fields in constructor order, using labels from
         * StringDecoder. Arrays go through Arrays.deepToString so their contents print rather than
         * their identity. Unset fields show the builder's raw values, not the defaults build()
         * would apply, and the eight post-construction fields are left out.
         */
        @Override
        public String toString() {
            String result = StringDecoder.decode("") + this.priorityLevel + StringDecoder.decode("")
                    + this.showFlagValue + StringDecoder.decode("") + this.trackingEnabled
                    + StringDecoder.decode("") + this.slotKey + StringDecoder.decode("") + this.bannerUrl
                    + StringDecoder.decode("") + this.appId + StringDecoder.decode("") + this.deviceKey
                    + StringDecoder.decode("") + this.accountId + StringDecoder.decode("") + this.appSecret
                    + StringDecoder.decode("") + this.category + StringDecoder.decode("") + this.appKey
                    + StringDecoder.decode("") + this.channelName + StringDecoder.decode("") + this.channel
                    + StringDecoder.decode("") + this.deviceModel + StringDecoder.decode("") + this.extraValue
                    + StringDecoder.decode("") + this.closeFlag + StringDecoder.decode("") + this.title
                    + StringDecoder.decode("") + this.subtitle + StringDecoder.decode("") + this.retryCount
                    + StringDecoder.decode("") + this.mediaId + StringDecoder.decode("") + this.sourceId
                    + StringDecoder.decode("") + this.userCallback + StringDecoder.decode("") + this.placementId
                    + StringDecoder.decode("") + this.adRequestId + StringDecoder.decode("") + this.authToken
                    + StringDecoder.decode("") + this.sessionId + StringDecoder.decode("") + this.iconUrl
                    + StringDecoder.decode("") + this.description + StringDecoder.decode("") + this.adPosition
                    + StringDecoder.decode("") + this.language + StringDecoder.decode("") + this.locale
                    + StringDecoder.decode("") + this.privacyUrl + StringDecoder.decode("") + this.region
                    + StringDecoder.decode("") + this.regionCode + StringDecoder.decode("")
                    + this.deepLinkEnabled + StringDecoder.decode("") + this.extraInfo
                    + StringDecoder.decode("") + this.versionCode + StringDecoder.decode("") + this.tagList
                    + StringDecoder.decode("") + this.muteOnStart + StringDecoder.decode("") + this.interactive
                    + StringDecoder.decode("") + this.model + StringDecoder.decode("") + this.carrier
                    + StringDecoder.decode("") + this.brand + StringDecoder.decode("") + this.modelName
                    + StringDecoder.decode("") + this.oaid + StringDecoder.decode("") + this.floorPrice
                    + StringDecoder.decode("") + this.appVersion + StringDecoder.decode("") + this.userId
                    + StringDecoder.decode("") + this.partners + StringDecoder.decode("") + this.sdkVersion
                    + StringDecoder.decode("") + this.secureFlag + StringDecoder.decode("") + this.preload
                    + StringDecoder.decode("") + this.deprecatedFlag + StringDecoder.decode("") + this.adTag
                    + StringDecoder.decode("") + this.mediaTitle + StringDecoder.decode("") + this.rewardId
                    + StringDecoder.decode("") + this.fallbackId + StringDecoder.decode("") + this.deepLinkUrl
                    + StringDecoder.decode("") + this.cacheAllowed + StringDecoder.decode("") + this.precheck
                    + StringDecoder.decode("") + this.maxRetry + StringDecoder.decode("") + this.bidding
                    + StringDecoder.decode("") + this.autoPlay + StringDecoder.decode("") + this.videoType
                    + StringDecoder.decode("") + this.fullScreen + StringDecoder.decode("") + this.serviceClass
                    + StringDecoder.decode("") + this.fragmentClass + StringDecoder.decode("") + this.adFactory
                    + StringDecoder.decode("") + this.adConfigProvider + StringDecoder.decode("")
                    + this.hostActivityClass + StringDecoder.decode("") + this.loaderConfig
                    + StringDecoder.decode("") + this.userToken + StringDecoder.decode("") + this.deviceId
                    + StringDecoder.decode("") + this.logEnabled + StringDecoder.decode("") + this.reportEnabled
                    + StringDecoder.decode("") + Arrays.deepToString(this.logConfigs)
                    + StringDecoder.decode("") + this.delayMs + StringDecoder.decode("") + this.silent
                    + StringDecoder.decode("") + this.loadCount + StringDecoder.decode("") + this.blockedList
                    + StringDecoder.decode("") + this.maxSize + StringDecoder.decode("") + this.loadListener
                    + StringDecoder.decode("") + this.compliant + StringDecoder.decode("") + this.platformConfigs
                    + StringDecoder.decode("") + this.hidden + StringDecoder.decode("") + this.retained
                    + StringDecoder.decode("") + this.mediaFactory + StringDecoder.decode("") + this.refreshMs
                    + StringDecoder.decode("") + Arrays.deepToString(this.keywords)
                    + StringDecoder.decode("") + this.contactInfo + StringDecoder.decode("") + this.adSourceMap
                    + StringDecoder.decode("");
            return result;
        }

        /**
         * An explicit priorityLevel(0) is kept as 0. Only a builder that never called this method
         * ends up with 1.
         */
        public Builder priorityLevel(int priorityLevel) {
            this.priorityLevel = priorityLevel;
            this.priorityLevelSet = true;
            return this;
        }

        public Builder showFlagValue(boolean showFlagValue) {
            this.showFlagValue = showFlagValue;
            return this;
        }

        public Builder trackingEnabled(boolean trackingEnabled) {
            this.trackingEnabled = trackingEnabled;
            return this;
        }

        public Builder slotKey(String slotKey) {
            this.slotKey = slotKey;
            return this;
        }

        public Builder bannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
            return this;
        }

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder channelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder extraValue(String extraValue) {
            this.extraValue = extraValue;
            return this;
        }

        public Builder closeFlag(String closeFlag) {
            this.closeFlag = closeFlag;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(int subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder userCallback(AppCore.UserCallback userCallback) {
            this.userCallback = userCallback;
            return this;
        }

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder adRequestId(String adRequestId) {
            this.adRequestId = adRequestId;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder adPosition(String adPosition) {
            this.adPosition = adPosition;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder privacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder regionCode(String regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        /**
         * Raising deepLinkEnabledSet is what lets an explicit false beat the true default.
         */
        public Builder deepLinkEnabled(boolean deepLinkEnabled) {
            this.deepLinkEnabled = deepLinkEnabled;
            this.deepLinkEnabledSet = true;
            return this;
        }

        /**
         * Setting the flag means an explicit null is kept as null rather than replaced by the
         * decoded default.
         */
        public Builder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            this.extraInfoSet = true;
            return this;
        }

        public Builder versionCode(String versionCode) {
            this.versionCode = versionCode;
            this.versionCodeSet = true;
            return this;
        }

        public Builder tagList(List<String> tagList) {
            this.tagList = tagList;
            return this;
        }

        public Builder muteOnStart(boolean muteOnStart) {
            this.muteOnStart = muteOnStart;
            return this;
        }

        public Builder interactive(boolean interactive) {
            this.interactive = interactive;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder carrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder modelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder floorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder partners(String partners) {
            this.partners = partners;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder secureFlag(boolean secureFlag) {
            this.secureFlag = secureFlag;
            return this;
        }

        /**
         * An explicit preload(false) and an unset preload both build as false. The flag still
         * records that the call was made.
         */
        public Builder preload(boolean preload) {
            this.preload = preload;
            this.preloadSet = true;
            return this;
        }

        @Deprecated
        public Builder deprecatedFlag(boolean deprecatedFlag) {
            this.deprecatedFlag = deprecatedFlag;
            this.deprecatedFlagSet = true;
            return this;
        }

        public Builder adTag(String adTag) {
            this.adTag = adTag;
            return this;
        }

        public Builder mediaTitle(String mediaTitle) {
            this.mediaTitle = mediaTitle;
            return this;
        }

        public Builder rewardId(String rewardId) {
            this.rewardId = rewardId;
            return this;
        }

        public Builder fallbackId(String fallbackId) {
            this.fallbackId = fallbackId;
            return this;
        }

        public Builder deepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
            return this;
        }

        public Builder cacheAllowed(boolean cacheAllowed) {
            this.cacheAllowed = cacheAllowed;
            return this;
        }

        public Builder precheck(boolean precheck) {
            this.precheck = precheck;
            this.precheckSet = true;
            return this;
        }

        /**
         * Raising maxRetrySet lets build() keep values such as 0 instead of substituting -1.
         */
        public Builder maxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            this.maxRetrySet = true;
            return this;
        }

        public Builder bidding(boolean bidding) {
            this.bidding = bidding;
            this.biddingSet = true;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            this.autoPlaySet = true;
            return this;
        }

        public Builder videoType(String videoType) {
            this.videoType = videoType;
            return this;
        }

        public Builder fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            this.fullScreenSet = true;
            return this;
        }

        public Builder serviceClass(Class<? extends ServiceBase> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public Builder fragmentClass(Class<? extends FragmentType> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder adFactory(AdFactory adFactory) {
            this.adFactory = adFactory;
            return this;
        }

        public Builder adConfigProvider(AdConfigProvider adConfigProvider) {
            this.adConfigProvider = adConfigProvider;
            return this;
        }

        public Builder hostActivityClass(Class<? extends Activity> hostActivityClass) {
            this.hostActivityClass = hostActivityClass;
            return this;
        }

        public Builder loaderConfig(LoaderConfig loaderConfig) {
            this.loaderConfig = loaderConfig;
            return this;
        }

        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            this.logEnabledSet = true;
            return this;
        }

        public Builder reportEnabled(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
            return this;
        }

        /**
         * An explicit null keeps logConfigs null, which is also what the default supplies.
         */
        public Builder logConfigs(LogConfigE[] logConfigs) {
            this.logConfigs = logConfigs;
            this.logConfigsSet = true;
            return this;
        }

        /**
         * Without this call, build() uses 1. Calling delayMs(0) keeps 0.
         */
        public Builder delayMs(int delayMs) {
            this.delayMs = delayMs;
            this.delayMsSet = true;
            return this;
        }

        public Builder silent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder loadCount(int loadCount) {
            this.loadCount = loadCount;
            this.loadCountSet = true;
            return this;
        }

        public Builder blockedList(List<String> blockedList) {
            this.blockedList = blockedList;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            this.maxSizeSet = true;
            return this;
        }

        public Builder loadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder compliant(boolean compliant) {
            this.compliant = compliant;
            this.compliantSet = true;
            return this;
        }

        /**
         * An explicit null is kept because the flag is set; only a never-called setter gets a
         * fresh empty list.
         */
        public Builder platformConfigs(List<AdPlatformConfig> platformConfigs) {
            this.platformConfigs = platformConfigs;
            this.platformConfigsSet = true;
            return this;
        }

        public Builder hidden(boolean hidden) {
            this.hidden = hidden;
            this.hiddenSet = true;
            return this;
        }

        public Builder retained(boolean retained) {
            this.retained = retained;
            this.retainedSet = true;
            return this;
        }

        public Builder mediaFactory(MediaFactory mediaFactory) {
            this.mediaFactory = mediaFactory;
            return this;
        }

        /**
         * Stored raw. Clamping happens later, on each AdConfig3.getRefreshMs call.
         */
        public Builder refreshMs(int refreshMs) {
            this.refreshMs = refreshMs;
            this.refreshMsSet = true;
            return this;
        }

        public Builder keywords(String[] keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder contactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
            return this;
        }

        /**
         * With the flag set, adSourceMap(null) keeps null, and AdConfig3.getAdSources(String) then
         * throws while getStringList returns null.
         */
        public Builder adSourceMap(Map<String, List<String>> adSourceMap) {
            this.adSourceMap = adSourceMap;
            this.adSourceMapSet = true;
            return this;
        }

        /**
         * Each block below keeps the builder value when its flag is set and otherwise calls the
         * matching default. Every build() call yields a new config, but configs built from the
         * same builder share whatever list, map and array references the builder holds, while
         * defaulted lists and maps are fresh each time.
         */
        public AdConfig3 build() {
            int priorityLevelValue = this.priorityLevel;
            if (!this.priorityLevelSet) {
                priorityLevelValue = AdConfig3.defaultPriorityLevel();
            }

            boolean deepLinkEnabledValue = this.deepLinkEnabled;
            if (!this.deepLinkEnabledSet) {
                deepLinkEnabledValue = AdConfig3.defaultDeepLinkEnabled();
            }

            String extraInfoValue = this.extraInfo;
            if (!this.extraInfoSet) {
                extraInfoValue = AdConfig3.defaultExtraInfo();
            }

            String versionCodeValue = this.versionCode;
            if (!this.versionCodeSet) {
                versionCodeValue = AdConfig3.defaultVersionCode();
            }

            boolean preloadValue = this.preload;
            if (!this.preloadSet) {
                preloadValue = AdConfig3.defaultPreload();
            }

            boolean deprecatedFlagValue = this.deprecatedFlag;
            if (!this.deprecatedFlagSet) {
                deprecatedFlagValue = AdConfig3.defaultDeprecatedFlag();
            }

            boolean precheckValue = this.precheck;
            if (!this.precheckSet) {
                precheckValue = AdConfig3.defaultPrecheck();
            }

            int maxRetryValue = this.maxRetry;
            if (!this.maxRetrySet) {
                maxRetryValue = AdConfig3.defaultMaxRetry();
            }

            boolean biddingValue = this.bidding;
            if (!this.biddingSet) {
                biddingValue = AdConfig3.defaultBidding();
            }

            boolean autoPlayValue = this.autoPlay;
            if (!this.autoPlaySet) {
                autoPlayValue = AdConfig3.defaultAutoPlay();
            }

            boolean fullScreenValue = this.fullScreen;
            if (!this.fullScreenSet) {
                fullScreenValue = AdConfig3.defaultFullScreen();
            }

            boolean logEnabledValue = this.logEnabled;
            if (!this.logEnabledSet) {
                logEnabledValue = AdConfig3.defaultLogEnabled();
            }

            LogConfigE[] logConfigsValue = this.logConfigs;
            if (!this.logConfigsSet) {
                logConfigsValue = AdConfig3.defaultLogConfigs();
            }

            int delayMsValue = this.delayMs;
            if (!this.delayMsSet) {
                delayMsValue = AdConfig3.defaultDelayMs();
            }

            int loadCountValue = this.loadCount;
            if (!this.loadCountSet) {
                loadCountValue = AdConfig3.defaultLoadCount();
            }

            int maxSizeValue = this.maxSize;
            if (!this.maxSizeSet) {
                maxSizeValue = AdConfig3.defaultMaxSize();
            }

            boolean compliantValue = this.compliant;
            if (!this.compliantSet) {
                compliantValue = AdConfig3.defaultCompliant();
            }

            // A raw List local carries either the builder's list or the default from
            // defaultPlatformConfigs.
            List platformConfigsValue = this.platformConfigs;
            if (!this.platformConfigsSet) {
                platformConfigsValue = AdConfig3.defaultPlatformConfigs();
            }

            boolean hiddenValue = this.hidden;
            if (!this.hiddenSet) {
                hiddenValue = AdConfig3.defaultHidden();
            }

            boolean retainedValue = this.retained;
            if (!this.retainedSet) {
                retainedValue = AdConfig3.defaultRetained();
            }

            // refreshMs defaults to 0 and is not clamped here. AdConfig3.getRefreshMs normalizes
            // it on first read.
            int refreshMsValue = this.refreshMs;
            if (!this.refreshMsSet) {
                refreshMsValue = AdConfig3.defaultRefreshMs();
            }

            Map adSourceMapValue = this.adSourceMap;
            if (!this.adSourceMapSet) {
                adSourceMapValue = AdConfig3.defaultAdSourceMap();
            }

            // The argument order must match the constructor's parameter order exactly. The locals
            // computed above replace the raw builder fields for the defaulted entries.
            AdConfig3 config = new AdConfig3(priorityLevelValue, this.showFlagValue, this.trackingEnabled,
                    this.slotKey, this.bannerUrl, this.appId, this.deviceKey, this.accountId, this.appSecret,
                    this.category, this.appKey, this.channelName, this.channel, this.deviceModel,
                    this.extraValue, this.closeFlag, this.title, this.subtitle, this.retryCount, this.mediaId,
                    this.sourceId, this.userCallback, this.placementId, this.adRequestId, this.authToken,
                    this.sessionId, this.iconUrl, this.description, this.adPosition, this.language,
                    this.locale, this.privacyUrl, this.region, this.regionCode, deepLinkEnabledValue,
                    extraInfoValue, versionCodeValue, this.tagList, this.muteOnStart, this.interactive,
                    this.model, this.carrier, this.brand, this.modelName, this.oaid, this.floorPrice,
                    this.appVersion, this.userId, this.partners, this.sdkVersion, this.secureFlag,
                    preloadValue, deprecatedFlagValue, this.adTag, this.mediaTitle, this.rewardId,
                    this.fallbackId, this.deepLinkUrl, this.cacheAllowed, precheckValue, maxRetryValue,
                    biddingValue, autoPlayValue, this.videoType, fullScreenValue, this.serviceClass,
                    this.fragmentClass, this.adFactory, this.adConfigProvider, this.hostActivityClass,
                    this.loaderConfig, this.userToken, this.deviceId, logEnabledValue, this.reportEnabled,
                    logConfigsValue, delayMsValue, this.silent, loadCountValue, this.blockedList, maxSizeValue,
                    this.loadListener, compliantValue, platformConfigsValue, hiddenValue, retainedValue,
                    this.mediaFactory, refreshMsValue, this.keywords, this.contactInfo, adSourceMapValue);
            // These fields are assigned directly after construction, which the nested class may do
            // on the private fields. They bypass the constructor, so AdConfig3.toBuilder does not
            // carry them.
            config.mappingEnabled = this.mappingEnabled;
            config.mappingDeferred = this.mappingDeferred;
            config.wxAppId = this.wxAppId;
            config.gdtAppId = this.gdtAppId;
            config.configUrl = this.configUrl;
            config.productId = this.productId;
            config.statusCallback = this.statusCallback;
            config.guideActivityClass = this.guideActivityClass;
            return config;
        }

    }


    /** The web-ad service the host app registered; null when none. */
    public AdService getAdService() {
        // Looks the service up through ServiceLocator on every call; nothing is cached in the
        // config.
        return ServiceLocator.get(AdService.class);
    }

    /** The key the web-ad config is cached under. */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Returns the stored appSecret as given, without the table lookup that getResolvedAppSecret
     * performs.
     */
    public String getSecretKey() {
        return appSecret;
    }

    /**
     * isDebugMode and isDebug both report logEnabled, which is false unless the builder set it.
     */
    public boolean isDebugMode() {
        return isLogEnabled();
    }

    /** The host app's name (as the system lists it). */
    public String getAppName() {
        return com.blankj.utilcode.util.AppUtils.getAppName();
    }

    /** A user is signed in: the config has a user id. */
    public boolean isLoggedIn() {
        // Goes through resolution, so it can be true from a table entry alone, and each call
        // writes a log line.
        return !android.text.TextUtils.isEmpty(getResolvedUserId());
    }

    /** Turns the SDK's event tracking on or off (see {@link #isTrackingEnabled()}). */
    public void setTraceEnabled(boolean enabled) {
        // Changes the field read by isTrackingEnabled, and with it the inverse that
        // isStatisticsDisabled reports.
        this.trackingEnabled = enabled;
    }

    /** The SDK runs on its local defaults: no show config came from the server yet. */
    public boolean isFallback() {
        // Asks PositionCacheManager on every call, so the answer changes once a show config is
        // stored there.
        return PositionCacheManager.loadShowConfig() == null;
    }

    /**
     * This is the negation of isTrackingEnabled, so it changes whenever setTraceEnabled is called.
     */
    public boolean isStatisticsDisabled() {
        return !isTrackingEnabled();
    }

    /**
     * Returns the raw field. getResolvedAppId and resolveAppId consult the ad source table
     * instead.
     */
    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return isLogEnabled();
    }

    /**
     * Raw field read. getResolvedDeviceKey prefers a table entry's appId.
     */
    public String getDeviceKey() {
        return deviceKey;
    }

    /**
     * Raw field read. getResolvedLocale goes through the table lookup first.
     */
    public String getLocale() {
        return locale;
    }

    // The platform settings ConfigAdapterManager.setupAdapters hands each adapter, under the names it reads them by.
    public boolean isAlive() {
        // Returns retained, which defaults to false when the builder never set it.
        return retained;
    }

    public String getMediaType() {
        return videoType;
    }

    /**
     * Returns compliant, which defaults to true, so an unset builder makes this report true.
     */
    public boolean getCoppaFlag() {
        return compliant;
    }

    public boolean getPlayMode() {
        return autoPlay;
    }

    /**
     * The same LoaderConfig that getLoaderConfig returns, null unless the builder set it.
     */
    public LoaderConfig getLoadMode() {
        return loaderConfig;
    }

    public Class<? extends FragmentType> getPageTarget() {
        return fragmentClass;
    }

    /**
     * Reports fullScreen, the same field isFullScreen reads, false by default.
     */
    public boolean getSplashType() {
        return fullScreen;
    }

    public boolean getDeprecatedFlag() {
        return deprecatedFlag;
    }

    /**
     * Returns cacheKey, null until setCacheKey is called. Neither the builder nor toBuilder
     * touches it.
     */
    public String getConfigKey() {
        return cacheKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * The same value getSlotKey returns, under another name.
     */
    public String getPlacementKey() {
        return slotKey;
    }

    /**
     * Reads hidden, so setHidden changes this too. It defaults to false.
     */
    public boolean isExpired() {
        return hidden;
    }

    /**
     * Returns the same map reference as getAdSourceMap, which may be null only after an explicit
     * adSourceMap(null).
     */
    public Map<String, List<String>> getAdSources() {
        return adSourceMap;
    }

    public LoadListener getVideoLoader() {
        return loadListener;
    }

    /**
     * The same class that getHostActivityClass returns, null unless the builder set it.
     */
    public Class<? extends Activity> getActivityClass() {
        return hostActivityClass;
    }
}
