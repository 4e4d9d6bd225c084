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

    public static final int KEY_TYPE_APP_SECRET = 2;
    public static final int KEY_TYPE_APP_KEY = 1;
    public static final int KEY_TYPE_APP_ID = 0;
    public static final int DEFAULT_PRIORITY_LEVEL = 1;

    private String bannerUrl;
    private String appId;
    private String cacheKey;
    private String closeFlag;
    private String extraInfo;
    private boolean silent;
    private String versionCode;
    private List<String> tagList;
    private boolean preload;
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
    private Map<String, List<String>> adSourceMap;
    private String deviceId;
    private String modelName;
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
    private int priorityLevel;
    private boolean showFlagValue;
    private boolean secureFlag;
    private MediaFactory mediaFactory;
    private String placementId;
    private boolean muteOnStart;
    private String model;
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
    /** The host app's guide activity, which the launch data may ask to show; null for none. */
    @lombok.Getter
    private Class<? extends Activity> guideActivityClass;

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

    private static boolean deprecatedFlagDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    private static int refreshMsDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    public static int defaultDelayMs() {
        long startTime = System.currentTimeMillis();
        int result = delayMsDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean defaultAutoPlay() {
        long startTime = System.currentTimeMillis();
        boolean result = autoPlayDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean defaultLogEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = logEnabledDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean defaultBidding() {
        long startTime = System.currentTimeMillis();
        boolean result = biddingDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static int defaultLoadCount() {
        long startTime = System.currentTimeMillis();
        int result = loadCountDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String defaultExtraInfo() {
        long startTime = System.currentTimeMillis();
        String result = extraInfoDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static boolean autoPlayDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public static boolean defaultFullScreen() {
        long startTime = System.currentTimeMillis();
        boolean result = fullScreenDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean defaultDeepLinkEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = deepLinkEnabledDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static boolean fullScreenDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    private static boolean preloadDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    private static boolean deepLinkEnabledDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    private static int loadCountDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    private static int delayMsDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return 1;
    }

    private static int maxRetryDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return -1;
    }

    public static boolean defaultHidden() {
        long startTime = System.currentTimeMillis();
        boolean result = hiddenDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static List<AdPlatformConfig> platformConfigsDefault() {
        long startTime = System.currentTimeMillis();
        ArrayList<AdPlatformConfig> list = new ArrayList<>();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    public static List defaultPlatformConfigs() {
        long startTime = System.currentTimeMillis();
        List<AdPlatformConfig> list = platformConfigsDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    public static boolean defaultPreload() {
        long startTime = System.currentTimeMillis();
        boolean result = preloadDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static int defaultRefreshMs() {
        long startTime = System.currentTimeMillis();
        int result = refreshMsDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static boolean logEnabledDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    private static String versionCodeDefault() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static LogConfigE[] logConfigsDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    private static String extraInfoDefault() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static Builder builder() {
        long startTime = System.currentTimeMillis();
        Builder builder = new Builder();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    private static boolean compliantDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public static LogConfigE[] defaultLogConfigs() {
        long startTime = System.currentTimeMillis();
        LogConfigE[] result = logConfigsDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static Map defaultAdSourceMap() {
        long startTime = System.currentTimeMillis();
        Map<String, List<String>> map = adSourceMapDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    private static boolean precheckDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public static boolean defaultCompliant() {
        long startTime = System.currentTimeMillis();
        boolean result = compliantDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static int defaultPriorityLevel() {
        long startTime = System.currentTimeMillis();
        int result = priorityLevelDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static boolean retainedDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public static boolean defaultRetained() {
        long startTime = System.currentTimeMillis();
        boolean result = retainedDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static int defaultMaxSize() {
        long startTime = System.currentTimeMillis();
        int result = maxSizeDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Looks up the configured ad source value (0 = appId, 1 = appKey, 2 = appSecret) for the given source,
     * falling back to the default value when none is configured; -1 always returns the default value.
     */
    private String resolveAdSourceValue(String defaultValue, String sourceName, int keyType) {
        long startTime = System.currentTimeMillis();
        if (keyType == -1) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041617L) {
                System.out.println(elapsed + "");
            }
            return defaultValue;
        } else {
            Map<String, AdSourceIDConfig> sourceIdMap = AdManager2.getInstance().getAdSourceIdMap();
            String sourceKey = sourceName.toUpperCase();
            if (sourceIdMap.containsKey(sourceKey)) {
                AdSourceIDConfig config = sourceIdMap.get(sourceKey);
                if (config != null) {
                    String value = null;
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

                    if (!TextUtils.isEmpty(value)) {
                        AdLogger2.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + sourceName + StringDecoder.decode("")
                                        + (keyType == 2 ? "***" : value));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1758610041617L) {
                            System.out.println(elapsed + "");
                        }
                        return value;
                    }
                }
            }

            AdLogger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + sourceName + StringDecoder.decode("")
                            + (keyType == 2 ? "***" : defaultValue));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041617L) {
                System.out.println(elapsed + "");
            }
            return defaultValue;
        }
    }

    private static int maxSizeDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    public static boolean defaultDeprecatedFlag() {
        long startTime = System.currentTimeMillis();
        boolean result = deprecatedFlagDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static int priorityLevelDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return 1;
    }

    private static boolean hiddenDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public static String defaultVersionCode() {
        long startTime = System.currentTimeMillis();
        String result = versionCodeDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static boolean biddingDefault() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    public static int defaultMaxRetry() {
        long startTime = System.currentTimeMillis();
        int result = maxRetryDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean defaultPrecheck() {
        long startTime = System.currentTimeMillis();
        boolean result = precheckDefault();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static Map<String, List<String>> adSourceMapDefault() {
        long startTime = System.currentTimeMillis();
        HashMap<String, List<String>> map = new HashMap<>();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    public String resolveAppSecret(String sourceName) {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue("", sourceName, 2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isInteractive() {
        long startTime = System.currentTimeMillis();
        boolean result = this.interactive;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Builder toBuilder() {
        long startTime = System.currentTimeMillis();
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
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    public List<String> getBlockedList() {
        long startTime = System.currentTimeMillis();
        List<String> result = this.blockedList;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isDeepLinkEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = this.deepLinkEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getPriorityLevel() {
        long startTime = System.currentTimeMillis();
        int result = this.priorityLevel;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getChannel() {
        long startTime = System.currentTimeMillis();
        String result = this.channel;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public MediaFactory getMediaFactory() {
        long startTime = System.currentTimeMillis();
        MediaFactory result = this.mediaFactory;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAccountId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.accountId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isCacheAllowed() {
        long startTime = System.currentTimeMillis();
        boolean result = this.cacheAllowed;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getRegionCode() {
        long startTime = System.currentTimeMillis();
        String result = this.regionCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAppId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.appId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedPlacementId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.placementId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getLoadCount() {
        long startTime = System.currentTimeMillis();
        int result = this.loadCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getRetryCount() {
        long startTime = System.currentTimeMillis();
        int result = this.retryCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getRewardId() {
        long startTime = System.currentTimeMillis();
        String result = this.rewardId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedFallbackId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.fallbackId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String resolveAppKey(String sourceName) {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue("", sourceName, 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Map<String, List<String>> getAdSourceMap() {
        long startTime = System.currentTimeMillis();
        Map<String, List<String>> result = this.adSourceMap;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /** The ad source ids configured under a key (e.g. a network's app id under its name), or null. */
    public List<String> getStringList(String key) {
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
        long startTime = System.currentTimeMillis();
        Class<? extends Activity> result = this.hostActivityClass;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isLogEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = this.logEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedUserId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.userId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public LoadListener getLoadListener() {
        long startTime = System.currentTimeMillis();
        LoadListener result = this.loadListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setAdFactory(AdFactory adFactory) {
        long startTime = System.currentTimeMillis();
        this.adFactory = adFactory;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isHidden() {
        long startTime = System.currentTimeMillis();
        boolean result = this.hidden;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setChannel(String channel) {
        long startTime = System.currentTimeMillis();
        this.channel = channel;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public String getModel() {
        long startTime = System.currentTimeMillis();
        String result = this.model;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isFullScreen() {
        long startTime = System.currentTimeMillis();
        boolean result = this.fullScreen;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getChannelName() {
        long startTime = System.currentTimeMillis();
        String result = this.channelName;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isPreload() {
        long startTime = System.currentTimeMillis();
        boolean result = this.preload;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getVersionCode() {
        long startTime = System.currentTimeMillis();
        String result = this.versionCode;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String resolveAppId(String sourceName) {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue("", sourceName, 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedDeepLinkUrl() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.deepLinkUrl, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAdPosition() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.adPosition, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedLocale() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.locale, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getVideoType() {
        long startTime = System.currentTimeMillis();
        String result = this.videoType;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getSourceId() {
        long startTime = System.currentTimeMillis();
        String result = this.sourceId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getContactInfo() {
        long startTime = System.currentTimeMillis();
        String result = this.contactInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Class<? extends FragmentType> getFragmentClass() {
        long startTime = System.currentTimeMillis();
        Class<? extends FragmentType> result = this.fragmentClass;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isShowFlagValue() {
        long startTime = System.currentTimeMillis();
        boolean result = this.showFlagValue;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public LogConfigE[] getLogConfigs() {
        long startTime = System.currentTimeMillis();
        LogConfigE[] result = this.logConfigs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isSilent() {
        long startTime = System.currentTimeMillis();
        boolean result = this.silent;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getDeviceModel() {
        long startTime = System.currentTimeMillis();
        String result = this.deviceModel;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getMaxSize() {
        long startTime = System.currentTimeMillis();
        int result = this.maxSize;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isPrecheck() {
        long startTime = System.currentTimeMillis();
        boolean result = this.precheck;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isReportEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = this.reportEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getUserToken() {
        long startTime = System.currentTimeMillis();
        String result = this.userToken;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String result = this.title;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getDeviceId() {
        long startTime = System.currentTimeMillis();
        String result = this.deviceId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getMaxRetry() {
        long startTime = System.currentTimeMillis();
        int result = this.maxRetry;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getExtraInfo() {
        long startTime = System.currentTimeMillis();
        String result = this.extraInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedSdkVersion() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.sdkVersion, StringDecoder.decode(""), 2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String[] getKeywords() {
        long startTime = System.currentTimeMillis();
        String[] result = this.keywords;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getSubtitle() {
        long startTime = System.currentTimeMillis();
        int result = this.subtitle;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setAdConfigProvider(AdConfigProvider adConfigProvider) {
        long startTime = System.currentTimeMillis();
        this.adConfigProvider = adConfigProvider;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public String getResolvedSessionId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.sessionId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedBannerUrl() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.bannerUrl, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isBidding() {
        long startTime = System.currentTimeMillis();
        boolean result = this.bidding;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setDeviceModel(String deviceModel) {
        long startTime = System.currentTimeMillis();
        this.deviceModel = deviceModel;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public String getResolvedRegion() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.region, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAppSecret() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.appSecret, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public AppCore.UserCallback getUserCallback() {
        long startTime = System.currentTimeMillis();
        AppCore.UserCallback result = this.userCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Class<? extends ServiceBase> getServiceClass() {
        long startTime = System.currentTimeMillis();
        Class<? extends ServiceBase> result = this.serviceClass;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getCoreConfigString() {
        long startTime = System.currentTimeMillis();
        String result = AppCore.getConfigString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setHidden(boolean hidden) {
        long startTime = System.currentTimeMillis();
        this.hidden = hidden;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public String getAppKey() {
        long startTime = System.currentTimeMillis();
        String result = this.appKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedBrand() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.brand, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Deprecated
    public boolean isDeprecatedFlag() {
        long startTime = System.currentTimeMillis();
        boolean result = this.deprecatedFlag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedModelName() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.modelName, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedFloorPrice() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.floorPrice, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedPartners() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.partners, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public List<String> getAdSources(String key) {
        long startTime = System.currentTimeMillis();
        List<String> result = this.adSourceMap.get(key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getCloseFlag() {
        long startTime = System.currentTimeMillis();
        String result = this.closeFlag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isTrackingEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = this.trackingEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isMuteOnStart() {
        long startTime = System.currentTimeMillis();
        boolean result = this.muteOnStart;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getMediaTitle() {
        long startTime = System.currentTimeMillis();
        String result = this.mediaTitle;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAppVersion() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.appVersion, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getExtraValue() {
        long startTime = System.currentTimeMillis();
        String result = this.extraValue;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getCarrier() {
        long startTime = System.currentTimeMillis();
        String result = this.carrier;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getOaid() {
        long startTime = System.currentTimeMillis();
        String result = this.oaid;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isRetained() {
        long startTime = System.currentTimeMillis();
        boolean result = this.retained;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isSecureFlag() {
        long startTime = System.currentTimeMillis();
        boolean result = this.secureFlag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public List<AdPlatformConfig> getPlatformConfigs() {
        long startTime = System.currentTimeMillis();
        List<AdPlatformConfig> result = this.platformConfigs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the refresh interval, clamped to 30..120 when positive and reset to 0 otherwise.
     */
    public int getRefreshMs() {
        long startTime = System.currentTimeMillis();
        int value = this.refreshMs;
        if (value > 0) {
            if (value < 30) {
                this.refreshMs = 30;
            } else if (value > 120) {
                this.refreshMs = 120;
            }
        } else {
            this.refreshMs = 0;
        }
        int result = this.refreshMs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAuthToken() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.authToken, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getSlotKey() {
        long startTime = System.currentTimeMillis();
        String result = this.slotKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getAdTag() {
        long startTime = System.currentTimeMillis();
        String result = TextUtils.isEmpty(this.adTag)
                ? StringDecoder.decode("")
                : this.adTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public List<String> getTagList() {
        long startTime = System.currentTimeMillis();
        List<String> result = this.tagList;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public int getDelayMs() {
        long startTime = System.currentTimeMillis();
        int result = this.delayMs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedIconUrl() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.iconUrl, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedAdRequestId() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.adRequestId, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedDeviceKey() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.deviceKey, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedLanguage() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.language, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isAutoPlay() {
        long startTime = System.currentTimeMillis();
        boolean result = this.autoPlay;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isCompliant() {
        long startTime = System.currentTimeMillis();
        boolean result = this.compliant;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public LoaderConfig getLoaderConfig() {
        long startTime = System.currentTimeMillis();
        LoaderConfig result = this.loaderConfig;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setRefreshMs(int refreshMs) {
        long startTime = System.currentTimeMillis();
        this.refreshMs = refreshMs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String result = this.description;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getMediaId() {
        long startTime = System.currentTimeMillis();
        String result = this.mediaId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getCategory() {
        long startTime = System.currentTimeMillis();
        String result = this.category;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void setKeywords(String[] keywords) {
        long startTime = System.currentTimeMillis();
        this.keywords = keywords;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
    }

    public AdFactory getAdFactory() {
        long startTime = System.currentTimeMillis();
        AdFactory result = this.adFactory;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public AdConfigProvider getAdConfigProvider() {
        long startTime = System.currentTimeMillis();
        AdConfigProvider result = this.adConfigProvider;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041617L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getResolvedPrivacyUrl() {
        long startTime = System.currentTimeMillis();
        String result = resolveAdSourceValue(this.privacyUrl, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041616L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static class Builder {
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

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder statusCallback(StatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        public Builder guideActivityClass(Class<? extends Activity> guideActivityClass) {
            this.guideActivityClass = guideActivityClass;
            return this;
        }
        private int maxRetry;
        private int retryCount;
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

        @Override
        public String toString() {
            long startTime = System.currentTimeMillis();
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
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public Builder priorityLevel(int priorityLevel) {
            long startTime = System.currentTimeMillis();
            this.priorityLevel = priorityLevel;
            this.priorityLevelSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder showFlagValue(boolean showFlagValue) {
            long startTime = System.currentTimeMillis();
            this.showFlagValue = showFlagValue;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder trackingEnabled(boolean trackingEnabled) {
            long startTime = System.currentTimeMillis();
            this.trackingEnabled = trackingEnabled;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder slotKey(String slotKey) {
            long startTime = System.currentTimeMillis();
            this.slotKey = slotKey;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder bannerUrl(String bannerUrl) {
            long startTime = System.currentTimeMillis();
            this.bannerUrl = bannerUrl;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder appId(String appId) {
            long startTime = System.currentTimeMillis();
            this.appId = appId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder deviceKey(String deviceKey) {
            long startTime = System.currentTimeMillis();
            this.deviceKey = deviceKey;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder accountId(String accountId) {
            long startTime = System.currentTimeMillis();
            this.accountId = accountId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder appSecret(String appSecret) {
            long startTime = System.currentTimeMillis();
            this.appSecret = appSecret;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder category(String category) {
            long startTime = System.currentTimeMillis();
            this.category = category;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder appKey(String appKey) {
            long startTime = System.currentTimeMillis();
            this.appKey = appKey;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder channelName(String channelName) {
            long startTime = System.currentTimeMillis();
            this.channelName = channelName;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder channel(String channel) {
            long startTime = System.currentTimeMillis();
            this.channel = channel;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            long startTime = System.currentTimeMillis();
            this.deviceModel = deviceModel;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder extraValue(String extraValue) {
            long startTime = System.currentTimeMillis();
            this.extraValue = extraValue;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder closeFlag(String closeFlag) {
            long startTime = System.currentTimeMillis();
            this.closeFlag = closeFlag;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041614L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder title(String title) {
            long startTime = System.currentTimeMillis();
            this.title = title;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder subtitle(int subtitle) {
            long startTime = System.currentTimeMillis();
            this.subtitle = subtitle;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder retryCount(int retryCount) {
            long startTime = System.currentTimeMillis();
            this.retryCount = retryCount;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder mediaId(String mediaId) {
            long startTime = System.currentTimeMillis();
            this.mediaId = mediaId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder sourceId(String sourceId) {
            long startTime = System.currentTimeMillis();
            this.sourceId = sourceId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder userCallback(AppCore.UserCallback userCallback) {
            long startTime = System.currentTimeMillis();
            this.userCallback = userCallback;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder placementId(String placementId) {
            long startTime = System.currentTimeMillis();
            this.placementId = placementId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder adRequestId(String adRequestId) {
            long startTime = System.currentTimeMillis();
            this.adRequestId = adRequestId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder authToken(String authToken) {
            long startTime = System.currentTimeMillis();
            this.authToken = authToken;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder sessionId(String sessionId) {
            long startTime = System.currentTimeMillis();
            this.sessionId = sessionId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            long startTime = System.currentTimeMillis();
            this.iconUrl = iconUrl;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder description(String description) {
            long startTime = System.currentTimeMillis();
            this.description = description;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder adPosition(String adPosition) {
            long startTime = System.currentTimeMillis();
            this.adPosition = adPosition;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder language(String language) {
            long startTime = System.currentTimeMillis();
            this.language = language;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder locale(String locale) {
            long startTime = System.currentTimeMillis();
            this.locale = locale;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder privacyUrl(String privacyUrl) {
            long startTime = System.currentTimeMillis();
            this.privacyUrl = privacyUrl;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder region(String region) {
            long startTime = System.currentTimeMillis();
            this.region = region;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder regionCode(String regionCode) {
            long startTime = System.currentTimeMillis();
            this.regionCode = regionCode;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder deepLinkEnabled(boolean deepLinkEnabled) {
            long startTime = System.currentTimeMillis();
            this.deepLinkEnabled = deepLinkEnabled;
            this.deepLinkEnabledSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            long startTime = System.currentTimeMillis();
            this.extraInfo = extraInfo;
            this.extraInfoSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder versionCode(String versionCode) {
            long startTime = System.currentTimeMillis();
            this.versionCode = versionCode;
            this.versionCodeSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder tagList(List<String> tagList) {
            long startTime = System.currentTimeMillis();
            this.tagList = tagList;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder muteOnStart(boolean muteOnStart) {
            long startTime = System.currentTimeMillis();
            this.muteOnStart = muteOnStart;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder interactive(boolean interactive) {
            long startTime = System.currentTimeMillis();
            this.interactive = interactive;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder model(String model) {
            long startTime = System.currentTimeMillis();
            this.model = model;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder carrier(String carrier) {
            long startTime = System.currentTimeMillis();
            this.carrier = carrier;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder brand(String brand) {
            long startTime = System.currentTimeMillis();
            this.brand = brand;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder modelName(String modelName) {
            long startTime = System.currentTimeMillis();
            this.modelName = modelName;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder oaid(String oaid) {
            long startTime = System.currentTimeMillis();
            this.oaid = oaid;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder floorPrice(String floorPrice) {
            long startTime = System.currentTimeMillis();
            this.floorPrice = floorPrice;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder appVersion(String appVersion) {
            long startTime = System.currentTimeMillis();
            this.appVersion = appVersion;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder userId(String userId) {
            long startTime = System.currentTimeMillis();
            this.userId = userId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder partners(String partners) {
            long startTime = System.currentTimeMillis();
            this.partners = partners;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            long startTime = System.currentTimeMillis();
            this.sdkVersion = sdkVersion;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder secureFlag(boolean secureFlag) {
            long startTime = System.currentTimeMillis();
            this.secureFlag = secureFlag;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder preload(boolean preload) {
            long startTime = System.currentTimeMillis();
            this.preload = preload;
            this.preloadSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        @Deprecated
        public Builder deprecatedFlag(boolean deprecatedFlag) {
            long startTime = System.currentTimeMillis();
            this.deprecatedFlag = deprecatedFlag;
            this.deprecatedFlagSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder adTag(String adTag) {
            long startTime = System.currentTimeMillis();
            this.adTag = adTag;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder mediaTitle(String mediaTitle) {
            long startTime = System.currentTimeMillis();
            this.mediaTitle = mediaTitle;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder rewardId(String rewardId) {
            long startTime = System.currentTimeMillis();
            this.rewardId = rewardId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder fallbackId(String fallbackId) {
            long startTime = System.currentTimeMillis();
            this.fallbackId = fallbackId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder deepLinkUrl(String deepLinkUrl) {
            long startTime = System.currentTimeMillis();
            this.deepLinkUrl = deepLinkUrl;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder cacheAllowed(boolean cacheAllowed) {
            long startTime = System.currentTimeMillis();
            this.cacheAllowed = cacheAllowed;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder precheck(boolean precheck) {
            long startTime = System.currentTimeMillis();
            this.precheck = precheck;
            this.precheckSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder maxRetry(int maxRetry) {
            long startTime = System.currentTimeMillis();
            this.maxRetry = maxRetry;
            this.maxRetrySet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder bidding(boolean bidding) {
            long startTime = System.currentTimeMillis();
            this.bidding = bidding;
            this.biddingSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            long startTime = System.currentTimeMillis();
            this.autoPlay = autoPlay;
            this.autoPlaySet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder videoType(String videoType) {
            long startTime = System.currentTimeMillis();
            this.videoType = videoType;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder fullScreen(boolean fullScreen) {
            long startTime = System.currentTimeMillis();
            this.fullScreen = fullScreen;
            this.fullScreenSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder serviceClass(Class<? extends ServiceBase> serviceClass) {
            long startTime = System.currentTimeMillis();
            this.serviceClass = serviceClass;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder fragmentClass(Class<? extends FragmentType> fragmentClass) {
            long startTime = System.currentTimeMillis();
            this.fragmentClass = fragmentClass;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder adFactory(AdFactory adFactory) {
            long startTime = System.currentTimeMillis();
            this.adFactory = adFactory;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder adConfigProvider(AdConfigProvider adConfigProvider) {
            long startTime = System.currentTimeMillis();
            this.adConfigProvider = adConfigProvider;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder hostActivityClass(Class<? extends Activity> hostActivityClass) {
            long startTime = System.currentTimeMillis();
            this.hostActivityClass = hostActivityClass;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder loaderConfig(LoaderConfig loaderConfig) {
            long startTime = System.currentTimeMillis();
            this.loaderConfig = loaderConfig;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder userToken(String userToken) {
            long startTime = System.currentTimeMillis();
            this.userToken = userToken;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder deviceId(String deviceId) {
            long startTime = System.currentTimeMillis();
            this.deviceId = deviceId;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder logEnabled(boolean logEnabled) {
            long startTime = System.currentTimeMillis();
            this.logEnabled = logEnabled;
            this.logEnabledSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder reportEnabled(boolean reportEnabled) {
            long startTime = System.currentTimeMillis();
            this.reportEnabled = reportEnabled;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder logConfigs(LogConfigE[] logConfigs) {
            long startTime = System.currentTimeMillis();
            this.logConfigs = logConfigs;
            this.logConfigsSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder delayMs(int delayMs) {
            long startTime = System.currentTimeMillis();
            this.delayMs = delayMs;
            this.delayMsSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder silent(boolean silent) {
            long startTime = System.currentTimeMillis();
            this.silent = silent;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder loadCount(int loadCount) {
            long startTime = System.currentTimeMillis();
            this.loadCount = loadCount;
            this.loadCountSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder blockedList(List<String> blockedList) {
            long startTime = System.currentTimeMillis();
            this.blockedList = blockedList;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder maxSize(int maxSize) {
            long startTime = System.currentTimeMillis();
            this.maxSize = maxSize;
            this.maxSizeSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder loadListener(LoadListener loadListener) {
            long startTime = System.currentTimeMillis();
            this.loadListener = loadListener;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder compliant(boolean compliant) {
            long startTime = System.currentTimeMillis();
            this.compliant = compliant;
            this.compliantSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder platformConfigs(List<AdPlatformConfig> platformConfigs) {
            long startTime = System.currentTimeMillis();
            this.platformConfigs = platformConfigs;
            this.platformConfigsSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder hidden(boolean hidden) {
            long startTime = System.currentTimeMillis();
            this.hidden = hidden;
            this.hiddenSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder retained(boolean retained) {
            long startTime = System.currentTimeMillis();
            this.retained = retained;
            this.retainedSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder mediaFactory(MediaFactory mediaFactory) {
            long startTime = System.currentTimeMillis();
            this.mediaFactory = mediaFactory;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder refreshMs(int refreshMs) {
            long startTime = System.currentTimeMillis();
            this.refreshMs = refreshMs;
            this.refreshMsSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder keywords(String[] keywords) {
            long startTime = System.currentTimeMillis();
            this.keywords = keywords;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder contactInfo(String contactInfo) {
            long startTime = System.currentTimeMillis();
            this.contactInfo = contactInfo;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder adSourceMap(Map<String, List<String>> adSourceMap) {
            long startTime = System.currentTimeMillis();
            this.adSourceMap = adSourceMap;
            this.adSourceMapSet = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfig3 build() {
            long startTime = System.currentTimeMillis();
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

            int refreshMsValue = this.refreshMs;
            if (!this.refreshMsSet) {
                refreshMsValue = AdConfig3.defaultRefreshMs();
            }

            Map adSourceMapValue = this.adSourceMap;
            if (!this.adSourceMapSet) {
                adSourceMapValue = AdConfig3.defaultAdSourceMap();
            }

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
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041615L) {
                System.out.println(elapsed + "");
            }
            config.mappingEnabled = this.mappingEnabled;
            config.mappingDeferred = this.mappingDeferred;
            config.wxAppId = this.wxAppId;
            config.statusCallback = this.statusCallback;
            config.guideActivityClass = this.guideActivityClass;
            return config;
        }

    }


    /** The web-ad service the host app registered; null when none. */
    public AdService getAdService() {
        return ServiceLocator.get(AdService.class);
    }

    /** The key the web-ad config is cached under. */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getSecretKey() {
        return appSecret;
    }

    public boolean isDebugMode() {
        return isLogEnabled();
    }

    /** A user is signed in: the config has a user id. */
    public boolean isLoggedIn() {
        return !android.text.TextUtils.isEmpty(getResolvedUserId());
    }

    /** Turns the SDK's event tracking on or off (see {@link #isTrackingEnabled()}). */
    public void setTraceEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    /** The SDK runs on its local defaults: no show config came from the server yet. */
    public boolean isFallback() {
        return PositionCacheManager.loadShowConfig() == null;
    }

    public boolean isStatisticsDisabled() {
        return !isTrackingEnabled();
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return isLogEnabled();
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getLocale() {
        return locale;
    }

    // The platform settings ConfigAdapterManager.setupAdapters hands each adapter, under the names it reads them by.
    public boolean isAlive() {
        return retained;
    }

    public String getMediaType() {
        return videoType;
    }

    public boolean getCoppaFlag() {
        return compliant;
    }

    public boolean getPlayMode() {
        return autoPlay;
    }

    public LoaderConfig getLoadMode() {
        return loaderConfig;
    }

    public Class<? extends FragmentType> getPageTarget() {
        return fragmentClass;
    }

    public boolean getSplashType() {
        return fullScreen;
    }

    public boolean getDeprecatedFlag() {
        return deprecatedFlag;
    }

    public String getConfigKey() {
        return cacheKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlacementKey() {
        return slotKey;
    }

    public boolean isExpired() {
        return hidden;
    }

    public Map<String, List<String>> getAdSources() {
        return adSourceMap;
    }

    public LoadListener getVideoLoader() {
        return loadListener;
    }

    public Class<? extends Activity> getActivityClass() {
        return hostActivityClass;
    }
}
