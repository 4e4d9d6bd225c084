/*
 * Loads ad position configuration from the network, falls back to local or preset copies, and
 * hands the result to the request's callback. loadPositionConfig is the entry point. It uses a
 * preset-cached bean when one is enabled; otherwise it issues a network load whose success goes to
 * loadPosition and whose failure goes to handleLoadError. Both paths end in deliverBean, which
 * copies position-level fields onto every config item before calling onBeanLoaded. Separate fetch
 * methods retrieve product-to-position mappings, high-eCPM pool configs and preload settings, and
 * a single lazily built instance serves the process.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPositionConfigManager {

    /**
     * volatile is required by the double-checked locking in getInstance, so no thread can observe
     * a partly constructed instance.
     */
    private static volatile AdPositionConfigManager instance;

    private final Context context;
    private final AdConfigRequester requestClient;
    private final ConfigMemoryCache memoryCache;

    private static final String emptyString = StringDecoder.decode("");

    private AdPositionConfigManager(Context context) {
        // The application context is kept rather than whatever context the first caller passed,
        // because the singleton outlives that caller.
        this.context = context.getApplicationContext();
        this.requestClient = new AdConfigRequester(this.context);
        this.memoryCache = new ConfigMemoryCache();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static AdPositionConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPositionConfigManager.class) {
                if (instance == null) {
                    instance = new AdPositionConfigManager(context);
                }
            }
        }
        return instance;
    }

    
    /**
     * Returns true only when canFetchFromNetwork allows it; loadPosition then persists the bean
     * with savePositionConfig, and otherwise keeps it only through putPositionConfigMemory.
     */
    public static boolean runPolicyCheck(AdPositionConfigManager manager, BidRequestBuilder request,
                                            PositionConfigBean bean) {
        return manager.canFetchFromNetwork(request, bean);
    }

    /**
     * Each pool is treated as its own position: the pool id becomes both position ids and the pool
     * name becomes the position name. updateItemConfigs then stamps those onto the items, with a
     * null product id. A null list is ignored.
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean> li) {
        if (li == null) {
            return;
        }
        for (PositionConfigBean PositionConfigBean : li) {
            PositionConfigBean.setCpAdPosId(PositionConfigBean.getAdPoolId());
            PositionConfigBean.setVAdPosId(PositionConfigBean.getAdPoolId());
            PositionConfigBean.setAdPosName(PositionConfigBean.getAdPoolName());

            updateItemConfigs(null, PositionConfigBean.getAdPoolId(), PositionConfigBean, PositionConfigBean.getAdConfig());
            updateItemConfigs(null, PositionConfigBean.getAdPoolId(), PositionConfigBean, PositionConfigBean.getBidConfigs());
        }
    }

    
    /**
     * Copies the bean's ids, strategy, crowd, module, limits, mute flag, ip and preset-cache
     * fields onto every item, so each item carries its parent's settings. Existing item values are
     * overwritten, including with nulls from the bean. A null item list is a no-op.
     */
    private void updateItemConfigs(String productId, String positionId, PositionConfigBean PositionConfigBean,
                                         ArrayList<PositionConfigBean.PositionConfigItem> configItems) {
        if (configItems == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem item : configItems) {
            item.setVAdPosId(PositionConfigBean.getVAdPosId());
            item.setVadPosName(PositionConfigBean.getVadPosName());

            // Product and position ids come from the caller, not the bean; pool configs pass null
            // and the pool id here.
            item.setAdProductID(productId);
            item.setAdPositionID(positionId);

            item.setStgId(PositionConfigBean.getStgId());
            item.setStgName(PositionConfigBean.getStgName());
            item.setCrowdId(PositionConfigBean.getCrowdId());
            item.setModuleId(PositionConfigBean.getModuleId());
            item.setModuleName(PositionConfigBean.getModuleName());

            item.setCpAdPosId(PositionConfigBean.getCpAdPosId());
            item.setAdPosName(PositionConfigBean.getAdPosName());
            item.setAdPositionType(PositionConfigBean.getAdPositionType());
            item.setAdPositionTypeName(PositionConfigBean.getAdPositionTypeName());

            // 广告位上限设置
            item.setMaxShowCount(PositionConfigBean.getShowLimit());
            item.setEcpmLimit(PositionConfigBean.getEcpmLimit());
            item.setMuted(PositionConfigBean.getMuted());
            item.setIp(PositionConfigBean.getIp());

            item.setAutoStrategyId(PositionConfigBean.getAutoStrategyId());
            item.setAutoStrategyType(PositionConfigBean.getAutoStrategyType());
            item.setBidStrategyType(PositionConfigBean.getBidStrategyType());
            item.setUsePresetCache(PositionConfigBean.isUsePresetCache());
            item.setUseLocalStgReason(PositionConfigBean.getUseLocalStgReason());

        }
    }

    /**
     * Parsing is moved onto AsyncExecutor, so the JSON decoding and pool filling below do not run
     * on the request's response callback.
     */
    private void dispatchHighEcpmParse(BidCallback xp, JSONObject object) {
        AsyncExecutor.execute(() -> parseHighEcpmConfig(object, xp));
    }

    /**
     * Tries to recover a cached bean before reporting failure. A NoConnectionError or a blocked
     * request skips recovery and goes straight to onError. Otherwise the cache for the position id
     * is tried first, then PositionConfigSource with type 0.
     */
    private void handleLoadError(BidRequestBuilder request, VolleyError volleyError) {
        PositionConfigBean bean = null;
        
        if (!(volleyError instanceof NoConnectionError)) {
            if (!request.isBlocked()) {
                bean = PositionCacheManager.getPositionConfig(request.getPositionId());
                if (bean == null) {
                    AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getClass().getSimpleName());
                    bean = PositionConfigSource.getInstance()
                            .fetch(request.getPositionId(),
                                    0)
                            .getPositionConfig();
                    if (bean == null) {
                        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
                    }
                } else {
                    AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                AdLogger2.error(StringDecoder.decode(""), StringDecoder.decode("") + volleyError);
            }
        }
        
        // The pair is built even when a cached bean was found, because its code and message are
        // recorded as the reason the local strategy was used.
        Pair<Integer, String> pair = buildErrorPair(volleyError);
        if (bean != null) {
            // A recovered bean is flagged as local and delivered through onBeanLoaded rather than
            // onError, then kept in the memory cache.
            bean.setLocalCacheConfig(true);
            bean.setUseLocalStgReason(pair.first + StringDecoder.decode("") + pair.second);
            deliverBean(request, request.getCallback(), bean);
            PositionCacheManager.putPositionConfigMemory(request.getPositionId(), bean);
            return;
        }

        // Reached only when no cached bean was recovered.
        if (request.getCallback() != null) {
            request.getCallback().onError(pair.first, pair.second);
        }
    }

    /**
     * Maps the error to a code and message. The code defaults to -500, YGServerError supplies its
     * own code, TimeoutError becomes 500, and any other unlisted type becomes -1. ParseError
     * appends its stack trace, and NoConnectionError keeps -500 with a fixed message. For example,
     * a TimeoutError yields (500, fixed text) whatever its own message says.
     */
    private Pair<Integer, String> buildErrorPair(VolleyError volleyError) {
        int errorCode = -500;
        String errorMessage = volleyError.getClass().getSimpleName() + StringDecoder.decode("") + volleyError.getMessage();
        if (volleyError instanceof YGServerError) {
            errorMessage = StringDecoder.decode("") + errorMessage;
            errorCode = ((YGServerError) volleyError).getErrorCode();
        } else if (volleyError instanceof ParseError) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            for (StackTraceElement element : volleyError.getStackTrace()) {
                builder.append(StringDecoder.decode(""))
                        .append(element.toString());
            }
            errorMessage += builder.toString();
        } else if (volleyError instanceof TimeoutError) {
            errorCode = 500;
            errorMessage = StringDecoder.decode("");
        } else if (volleyError instanceof NoConnectionError) {
            errorMessage = StringDecoder.decode("");
        } else {
            errorCode = -1;
        }

        return new Pair<>(errorCode, errorMessage);
    }

    /**
     *  检查配置是否未使用预置策略、无广告源的竞价策略或预置缓存
     */
    private boolean canFetchFromNetwork(BidRequestBuilder request, PositionConfigBean bean) {
        // A bid strategy with a null or empty ad source list counts as blocked. For example, a bid
        // strategy with source ids [] gives bidBlocked true, so the method returns false.
        boolean bidBlocked = bean.isBidStrategy() && (request.getAdSourceIds() == null || request.getAdSourceIds().size() == 0);
        boolean prestgBlocked = bean.isUsePreStg();
        boolean cacheBlocked = bean.isUsePresetCache();
        // Any single blocking flag makes the result false.
        boolean allAllowed = !prestgBlocked && !bidBlocked && !cacheBlocked;
        // Logging only; a cacheBlocked result is not logged.
        if (AdLogger2.isEnabled()) {
            if (!allAllowed) {
                if (prestgBlocked) {
                    AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("")
                            + request.getPositionId() + StringDecoder.decode(""));
                } else if(bidBlocked) {
                    AdLogger2.debug(StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + request.getPositionId() + StringDecoder.decode(""));
                }
            }
        }
        return allAllowed;
    }

    private void deliverBean(BidRequestBuilder request, AdCallback2 AdCallback2, PositionConfigBean bean) {

        // The alg-strategy mark is placed before the callback null check, so it happens even when
        // there is no listener.
        if (bean != null && bean.isAlgStrategy()) {
            AdSettings.getInstance().markUsed();
        }
        if (AdCallback2 == null) {
            return;
        }
        // A null or empty bean is reported as onError(-1, ...) instead of being delivered.
        if (bean == null || bean.isEmpty()) {
            AdCallback2.onError(-1, StringDecoder.decode(""));
            return;
        }
        // A missing ip is filled from the channel id before the copy below, so every item receives
        // it.
        if (TextUtils.isEmpty(bean.getIp())) {
            bean.setIp(AdConfigManager.getInstance().getChannelId());
        }
        
        // The request's product and position ids replace whatever ids the items held.
        updateItemConfigs(request.getProductId(), request.getPositionId(), bean, bean.getAdConfig());
        updateItemConfigs(request.getProductId(), request.getPositionId(), bean, bean.getBidConfigs());

        AdCallback2.onBeanLoaded(bean);
    }

    private void parseHighEcpmConfig(JSONObject object, BidCallback xp) {
        // Runs on AsyncExecutor via dispatchHighEcpmParse. Of the bean's pool lists, the four
        // shown are each filled as standalone positions.
        HighEcpmPositionConfigBean bean = JSON.parseObject(object.toString(), HighEcpmPositionConfigBean.class);
        if (bean != null) {
            fillPoolConfigs(bean.poolConfigs);
            fillPoolConfigs(bean.errorPoolConfigs);
            fillPoolConfigs(bean.bottomAdPoolConfigs);
            fillPoolConfigs(bean.errorBottomAdPoolConfigs);

        }
        // onSuccess is posted even when parsing produced null, so the callback must accept a null
        // bean.
        AsyncExecutor2.post(() -> xp.onSuccess(bean));
    }

    private void loadPosition(BidRequestBuilder request, PositionConfigBean bean){
        // The position id and any positive position type are registered before delivery.
        PositionCacheManager.addPositionId(request.getPositionId());
        if(bean.getAdPositionType() > 0) {
            ConcurrentIdRegistry.addInt(bean.getAdPositionType());
        }
        PositionConfigBean prold = null;
        // Only the fresh network bean is marked non-local; a substituted cached bean keeps its own
        // flag.
        bean.setLocalCacheConfig(false);
        // When the config asks for the preset strategy, a previously cached bean for this position
        // replaces the network bean if one exists, and its reason is overwritten.
        if (bean.isUsePreStg()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId(), 2);
            prold = PositionCacheManager.getPositionConfig(request.getPositionId());
            if (prold != null) {
                if (AppCore.isDebug()) {
                    AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(prold), 2);
                }
                prold.setUseLocalStgReason(StringDecoder.decode(""));
            }
        }
        // This wrapper caches the delivered bean after its items are filled. Errors from
        // deliverBean bypass caching and go straight to the caller.
        deliverBean(request, new AdCallback2() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (request.getCallback() != null) {
                    request.getCallback().onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onBeanLoaded(PositionConfigBean bean) {
                if (bean != null) {
                    if (runPolicyCheck(AdPositionConfigManager.this, request, bean)) {
                        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""), 2);
                        // Beans that pass the policy check go to savePositionConfig; the rest go
                        // only to putPositionConfigMemory.
                        PositionCacheManager.savePositionConfig(request.getPositionId(), bean);
                    } else {
                        PositionCacheManager.putPositionConfigMemory(request.getPositionId(), bean);
                    }
                }
                // The caller is notified after caching, even when the bean is null.
                if (request.getCallback() != null) {
                    request.getCallback().onBeanLoaded(bean);
                }
            }
        }, prold != null ? prold : bean);
    }

    /**
     *  获取广告产品ID与广告位ID的映射关系
     */
    public void fetchProdIdMappings(final BidCallback<List<AdProdID2PosAdIDBean>> xp) {
        // A missing array and a network error both end in onFail(null), so the callback cannot
        // tell them apart. Parsing here runs directly on the response callback, unlike the other
        // fetches.
        requestClient.postRequest(request -> {
                    JSONArray array = request.optJSONArray(StringDecoder.decode(""));
                    if (array == null) {
                        xp.onFail(null);
                    } else {
                        List<AdProdID2PosAdIDBean> data = JSON.parseArray(array.toString(), AdProdID2PosAdIDBean.class);
                        xp.onSuccess(data);
                    }
                },
                error -> xp.onFail(null));
    }

    /**
     *  获取高ecpm广告位配置
     */
    public void fetchHighEcpmConfig(BidCallback<HighEcpmPositionConfigBean> xp) {
        requestClient.postJsonConfig(object -> dispatchHighEcpmParse(xp, object),
                error -> xp.onFail(error.getMessage()));
    }

    /**
     *  获取预加载配置
     */
    public void fetchPreLoad(BidCallback<PreLoadBean> xp) {
        // The response is parsed on AsyncExecutor and the outcome is posted through
        // AsyncExecutor2; a null parse result becomes onFail.
        requestClient.postStats(request -> AsyncExecutor.execute(() -> {
                    PreLoadBean bean = JSON.parseObject(request.toString(), PreLoadBean.class);
                    AsyncExecutor2.post(() -> {
                        if (bean != null) {
                            xp.onSuccess(bean);
                        } else {
                            xp.onFail(StringDecoder.decode(""));
                        }
                    });
                }),
                error -> xp.onFail(error.getMessage()));
    }

    public void loadPositionConfig(BidRequestBuilder request) {
        // Both callbacks capture the request, so later handling can read its id, product and
        // callback.
        Callbacks2.JsonCallback<PositionConfigBean> successCallback = bean -> loadPosition(request, bean);

        Callbacks2.CompletionCallback errorCallback = volleyError -> handleLoadError(request, volleyError);

        PositionConfigHolder source = PositionConfigSource.getInstance()
                .load(request.getPositionId(),
                        request.getAdType());
        PositionConfigBean bean;
        // The preset path skips the network entirely. Because usePresetCache is set to true,
        // canFetchFromNetwork later returns false, and the bean is kept only in memory rather than
        // saved.
        if (source.presetCacheEnabled && (bean = source.getPositionConfig()) != null) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            bean.setUseLocalStgReason(StringDecoder.decode(""));
            bean.setUsePresetCache(true);
            successCallback.onSuccess(bean);
        } else {
            // Without an enabled preset bean, the network load decides between loadPosition and
            // handleLoadError.
            requestClient.loadPositionConfig(request, successCallback, errorCallback);
        }
    }
}
