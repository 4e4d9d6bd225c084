/*
 * Refreshes cached ad loaders whose ad platform the server reports as abnormal. refreshAds is the
 * entry point: it drops the call if a run is already active or if the given eCPM is below a
 * threshold, then asks the server for the risky platforms. The fetch callback turns the list into
 * a map keyed by lowercase platform name. It runs filterLoaders over four cache pools, collecting
 * matching loaders into one map keyed by cache key. startLoaders then re-creates an Account for
 * each loader that isLoaderAvailable still accepts. The static isRunning flag is shared by the
 * whole run and is cleared on each exit path of refreshAds and its callback.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class RiskAdFilter {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Set when refreshAds starts and cleared only when the run ends, so a call that arrives while
     * the server request is still pending is logged and ignored.
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    static {
        TagRegistry.register(StringDecoder.decode(""), 2);
    }

    /**
     * 构建异常平台map
     *
     * @param abnormalParams 异常平台
     * @return 异常平台Map
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> toPlatformMap(List<AbnormalParamResp.AbnormalParam> abnormalParams) {
        // Keys are lowercased here and lookups in filterLoaders lowercase too, so platform names
        // match regardless of case; two entries with the same lowercased platform leave only the
        // later one.
        ArrayMap<String, AbnormalParamResp.AbnormalParam> platformAbnormal = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam param : abnormalParams) {
            platformAbnormal.put(param.getPlatform().toLowerCase(), param);
        }
        return platformAbnormal;
    }

    /**
     * Adds to retLoaders every loader in the given pool that passes the platform, ad id, position
     * type, eCPM and bidding checks. retLoaders is shared across the four calls in refreshAds, so
     * a loader from a later pool replaces an earlier one with the same cache key.
     */
    private static void filterLoaders(Collection<? extends SortedSet<LoaderEntry>> caches
            , ArrayMap<String, AbnormalParamResp.AbnormalParam> map, ArrayMap<String, AdLoader> retLoaders, String position) {
        if (caches == null || caches.isEmpty()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode(""));
            return;
        }
        for (SortedSet<LoaderEntry> entries : caches) {
            if (entries == null) {
                continue;
            }
            for (LoaderEntry entry : entries) {
                if (entry == null || entry.loader == null) {
                    continue;
                }
                if (AdLogger2.isEnabled()) {
                    AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode("") + entry.toString());
                }
                AdLoader loader = entry.loader;
                // A loader with no ad source gets a fixed fallback platform name, which is then
                // looked up in the map like any other name.
                String platform = loader.getAdSource() != null ? loader.getAdSource().getPlatformName() : StringDecoder.decode("");
                if (!map.containsKey(platform.toLowerCase())) {
                    if (AdLogger2.isEnabled()) {
                        AdLogger2.log(TAG, StringDecoder.decode("") + map.keySet().toString());
                    }
                    continue;
                }
                AbnormalParamResp.AbnormalParam param = map.get(platform.toLowerCase());
                if (param == null) {
                    continue;
                }
                // The loader passes when the platform's ad id list either contains its ad id or
                // contains this fixed entry; once that entry is present, every ad id passes.
                if (!param.getAdIds().contains(StringDecoder.decode("")) && !param.getAdIds().contains(loader.getAdId())) {
                    AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode("") + loader.getAdId());
                    continue;
                }
                // A list that contains -99 lets every position type through; for example, [1, -99]
                // accepts a loader of type 5, while [1, 3] rejects it.
                if (!param.getAdPosTypes().contains(-99) && !param.getAdPosTypes().contains(loader.getAdPosType())) {
                    AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode("") + loader.getAdPosType());
                    continue;
                }
                // Only loaders priced strictly above the platform's eCPM go on; with a platform
                // eCPM of 100, a loader at 100 is skipped and one at 120 is kept.
                if (param.getEcpm() >= loader.getEcpm()) {
                    AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + param.getEcpm());
                    continue;
                }
                // Client-side and server-side bidding loaders are both refreshed only when the
                // platform entry sets includeBid.
                if (!param.isIncludeBid() && (loader.isBidding() || loader.isServerBidding())) {
                    AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode(""));
                    continue;
                }
                // 优先使用缓存键，没有时使用广告位id
                String cacheKey = TextUtils.isEmpty(loader.getCacheKey()) ? loader.getPositionId() : loader.getCacheKey();
                AdLogger2.logWithLevel(TAG, StringDecoder.decode("") + position + StringDecoder.decode("") + cacheKey, 1);
                // The flag and load mode are set during filtering, so a loader that
                // isLoaderAvailable later rejects still keeps these settings.
                loader.setAbnormalRefresh(true);
                loader.setLoadMode(2);
                retLoaders.put(cacheKey, loader);
            }
        }

    }

    /**
     * 请求服务器上的异常平台
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> observer) {
        // Picks one of two base addresses, depending on whether the AppConfig state is 0.
        String baseUrl = StringDecoder.decode(ServiceLocator.get(AppConfig.class)
                .declareCurrentState() == 0 ? "" : "");
        String path = StringDecoder.decode("");
        String query = StringDecoder.decode("");
        //服务器上获取异常平台列表
        String uri = UrlHelper.buildUrl(baseUrl, path, query);
        ApiRequest request = (ApiRequest) ApiClient3.create(AppCore.getAppContext())
                .setUrl(uri)
                .setSuccessCallback(response -> {
                    List<AbnormalParamResp.AbnormalParam> abnormalParams = null;
                    if (response != null) {
                        if (AppCore.isDebugEnabled()) {
                            AdLogger2.log(TAG, StringDecoder.decode("") + response.toString());
                        }
                        AbnormalParamResp paramResp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (paramResp != null) {
                            abnormalParams = paramResp.getRiskPlatforms();
                        }
                    }
                    if (observer != null) {
                        observer.onChanged(abnormalParams);
                    }
                })
                .setCompletion(error -> {
                    if (observer != null) {
                        observer.onChanged(null);
                    }
                })
                .setRetries(1)
                .setRetryPolicy(new DefaultRetryPolicy(
                        15000,   // 初始超时时间为15秒
                        3,
                        1.0F
                ))
                .build();
        request.execute();
    }

    /**
     * The loader object itself is not reused: a new AdContext is built from its position id and
     * wrapped in a new Account, which is then reset.
     */
    private static void startLoader(Context context, AdLoader loader) {
        if (context == null || loader == null) {
            return;
        }
        AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""));
        AdContext adRequest = new AdContext(loader.getPositionId());
        Account account = new Account(context, adRequest);
        account.resetAfterLoad();
    }

    /**
     * Rejects a loader that has no account, or whose account has timed out, has isFlag1024 set or
     * was clicked. It also rejects one whose account still resolves to an entry in any of the four
     * cache pools.
     */
    private static boolean isLoaderAvailable(AdLoader loader) {
        if (loader == null || loader.getAccount() == null) return false;
        Account abnormalStateMachineInner = loader.getAccount();
        if (abnormalStateMachineInner.isTimedOut()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }
        if (abnormalStateMachineInner.isFlag1024()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }
        if (abnormalStateMachineInner.isClicked()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }
        // 已在各缓存池中的不重新刷新
        if (AdCachePool.getProviderFactory().getLoaderById(abnormalStateMachineInner.getPoolId()) != null) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }
        // The descriptor-pool check applies only while the account's load callback is missing or
        // not done; once that callback reports done, this check is skipped.
        if (!(Account.getLoadCallback(abnormalStateMachineInner) != null && Account.getLoadCallback(abnormalStateMachineInner).isCallbackDone())
                && AdCachePool.getDescriptorFactory().createDescriptor(abnormalStateMachineInner.getStateLabel(), true) != null) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }
        // The config pool is looked up by the account's status text, position tag and slot name
        // together.
        if (AdCachePool.getConfigFactory().createConfigLoader(abnormalStateMachineInner.getStatusText(),
                abnormalStateMachineInner.getPositionTag(), abnormalStateMachineInner.getSlotName(), true) != null) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }

        if (AdCachePool.getLoaderFactory().createFallbackLoader(abnormalStateMachineInner.getStateAsString()) != null) {
            AdLogger2.log(TAG, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            return false;
        }
        return true;
    }

    private static void startLoaders(Context context, ArrayMap<String, AdLoader> retLoaders) {
        if (retLoaders == null || retLoaders.isEmpty()) {
            return;
        }
        // Each cache key appears once in the map, so each key starts at most one refresh.
        for (String key : retLoaders.keySet()) {
            AdLoader loader = retLoaders.get(key);
            if (loader == null) {
                continue;
            }
            if (!isLoaderAvailable(loader)) {
                continue;
            }
            startLoader(context, loader);
        }
    }

    /**
     * 刷新异常广告
     */
    public static void refreshAds(final Context context, final double ecpm) {
        // Checking and then setting the flag keeps a second overlapping run out.
        if (isRunning.get()) {
            AdLogger2.log(TAG, StringDecoder.decode(""));
            return;
        }
        isRunning.set(true);
        AdLogger2.log(TAG, StringDecoder.decode(""));
        // 默认阈值，服务端配置存在时使用配置值
        double threshold = 500;
        AdConfig2.ServerConfig config = AdConfigManager.getInstance().getServerConfig();
        if (config != null) {
            // A configured threshold replaces the default of 500 outright, including a lower
            // value.
            threshold = config.threshold;
            AdLogger2.log(TAG, StringDecoder.decode("") + threshold);
        }
        // With threshold 500, an eCPM of 499.9 ends the run here and releases the flag, while 500
        // goes on to the server request.
        if (ecpm < threshold) {
            AdLogger2.log(TAG, StringDecoder.decode("") + ecpm + StringDecoder.decode("") + threshold);
            isRunning.set(false);
            return;
        }
        // The rest of the run happens in this callback, and isRunning stays set until the callback
        // ends.
        fetchRiskPlatforms(value -> {
            // A null value comes from a failed request or an unparsable response.
            if (value == null || value.size() < 1) {
                AdLogger2.log(TAG, StringDecoder.decode(""));
                isRunning.set(false);
                return;
            }
            //1.将数组转换成ArrayMap
            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformAbnormal = toPlatformMap(value);
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(TAG, StringDecoder.decode("") + JSON.toJSONString(platformAbnormal));
            }
            ArrayMap<String, AdLoader> retLoaders = new ArrayMap<>();
            //2.提取出缓存加载器中的异常广告加载器
            filterLoaders(AdCachePool.getProviderFactory().getAllLoaderSets(), platformAbnormal, retLoaders, StringDecoder.decode(""));
            filterLoaders(AdCachePool.getDescriptorFactory().getAllLoaderSets(), platformAbnormal, retLoaders, StringDecoder.decode(""));
            filterLoaders(AdCachePool.getConfigFactory().getAllLoaderSets(), platformAbnormal, retLoaders, StringDecoder.decode(""));
            filterLoaders(AdCachePool.getLoaderFactory().getAllLoaderSets(), platformAbnormal, retLoaders, StringDecoder.decode(""));
            //3.loader启动刷新
            startLoaders(context, retLoaders);
            // Cleared only after every collected loader has been checked and started.
            isRunning.set(false);
            AdLogger2.log(TAG, StringDecoder.decode(""));
        });
    }
}
