/*
 * Sends strategy, strategy-file and config requests through an AdStrategyRequester and data loads
 * through a DownloadManager2, then passes the results to callers and to the CacheStore2 instance
 * this class registers with. The outcome of requestStrategy drives a volatile status that moves
 * from idle to success or failed. Callbacks given to addCallback while the status is idle are
 * queued and later released asynchronously by notifyCallbacks; callbacks added after that are
 * answered at once. loadStrategies and readCachedStrategy build a Catalog, let the event bus
 * append dynamically loaded sections, and only then hand the Catalog over. One shared instance is
 * created lazily through Holder.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略管理器
 * 负责协调广告策略的加载、初始化和回调管理
 * 通过静态内部类提供单例实例
 */
public class AdStrategyManager {

    // ==================== 常量定义 ====================

    /**
     * 是否开启调试模式
     */
    public static final boolean DEBUG = false;

    /**
     * 初始化状态：成功
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * 初始化状态：失败
     */
    public static final int STATUS_FAILED = 2;

    /**
     * 初始化状态：未开始
     */
    public static final int STATUS_IDLE = 0;

    /**
     * 解码得到的常量字符串
     */
    private static final String decodedKey = StringDecoder.decode("");

    // ==================== 字段 ====================

    /**
     * 广告策略请求器
     */
    private final AdStrategyRequester cache = new AdStrategyRequester(AppConfig.getContext());

    /**
     * 待处理的回调列表，在策略初始化完成前暂存回调
     */
    private final List<AdResultCallback<Boolean>> pendingCallbacks = new ArrayList<>();

    /**
     * 初始化状态标志
     */
    private volatile int status = STATUS_IDLE;

    /**
     * 事件总线，用于模块间通信
     */
    private final CacheStore2 eventBus = CacheStore2.getInstance();

    /**
     * 数据请求器，用于获取广告相关数据
     */
    private final DownloadManager2 requester;

    // ==================== 单例实现 ====================

    /**
     * 构造函数，初始化数据请求器和事件总线
     */
    public AdStrategyManager() {
        // 将自身注册到事件总线
        eventBus.register(this);
        // 初始化数据请求器，传入事件总线
        requester = new DownloadManager2(eventBus);
    }

    /**
     * 获取事件总线实例
     *
     * @param adStrategyManager 管理器实例
     * @return 事件总线实例
     */
    public static CacheStore2 getEventBus(AdStrategyManager adStrategyManager) {
        long bgn = System.currentTimeMillis();
        CacheStore2 ret = adStrategyManager.eventBus;
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041289L) {
            System.out.println(dur + "");
        }
        return ret;
    }

    /**
     * 获取AdStrategyManager单例实例
     *
     * @return 单例持有者中的AdStrategyManager实例
     */
    public static AdStrategyManager getInstance() {
        long bgn = System.currentTimeMillis();
        AdStrategyManager ret = Holder.getInstance();
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
        return ret;
    }
    // ==================== 辅助方法 ====================

    /**
     * 处理成功响应
     *
     * @param callback 广告配置回调
     * @param response 广告策略响应数据
     */
    private void handleSuccess(BidCallback callback,
                               AdAutoStrategyProto.AdAutoStrategyResponse response) {

        // status is set to success before the caller's callback runs, so an addCallback made from
        // inside onSuccess is answered at once instead of queued. Because the assignment is
        // unconditional, a later success also replaces an earlier failure.
        long bgn = System.currentTimeMillis();
        // 1. 更新状态为成功
        status = STATUS_SUCCESS;

        // 2. 调用回调传递数据
        callback.onSuccess(StrategyResponseParser.parse(response));

        // 3. 通知所有等待的回调
        notifyCallbacks(true);
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041289L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 处理错误响应
     *
     * @param callback 广告配置回调
     * @param error    Volley错误
     */
    private void handleError(BidCallback callback, VolleyError error) {
        // Unlike handleSuccess, this changes status only from idle, so an error that arrives after
        // a success leaves the success in place. Queued callbacks are still released, each with
        // false.
        long bgn = System.currentTimeMillis();
        // 1. 通知回调错误信息
        callback.onFail(error.getMessage());

        // 2. 如果当前状态为未开始，则更新为失败
        if (status == STATUS_IDLE) {
            status = STATUS_FAILED;
        }

        // 3. 通知所有等待的回调
        notifyCallbacks(false);
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041289L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 通知所有等待的回调结果
     *
     * @param value 初始化结果（成功/失败）
     */
    private void notifyCallbacks(boolean value) {
        // The queue can only gain entries while status is idle, because addCallback answers
        // directly otherwise. Each queued callback is therefore drained exactly once, by whichever
        // response finishes first.
        long bgn = System.currentTimeMillis();
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                AdLogger2.log(null, StringDecoder.decode(""));
            }
            // 遍历所有等待的回调，通过执行器异步通知结果
            for (AdResultCallback<Boolean> pd : pendingCallbacks) {
                // Each result is posted to AsyncExecutor2 rather than called inline, so the
                // callbacks run after the lock is released and cannot block other threads that add
                // or remove callbacks.
                AsyncExecutor2.execute(() -> {
                    long bgn1 = System.currentTimeMillis();
                    pd.onResult(value);
                    long dur1 = System.currentTimeMillis() - bgn1;
                    if (dur1 > 1758610041289L) {
                        System.out.println(dur1 + "");
                    }
                });
            }
            // 清空回调列表
            pendingCallbacks.clear();
        }
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 处理策略文件响应，转换后合并动态数据，然后通知回调
     *
     * @param callback 回调接口
     * @param response 策略文件响应数据
     */
    private void applyFileResponse(Callbacks2.JsonCallback callback,
                                   AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        // The formatted sections are copied into a new list and each one is handed to the event
        // bus at once. The Catalog is given the merged list, static sections first and then
        // dynamic ones, only inside the loadDynamic callback.
        long bgn = System.currentTimeMillis();
        // 将响应转换为Catalog对象
        Catalog v = ResultFormatter.format(response);

        // 创建合并列表
        ArrayList<Catalog.Section> list = new ArrayList<>();

        // 添加原始列表到合并列表
        ArrayList<Catalog.Section> sections = v.getSections();
        list.addAll(sections);

        // 逐项交给事件总线处理
        for (Catalog.Section section : sections) {
            eventBus.putSection(section);
        }

        // 通过事件总线加载动态数据
        eventBus.loadDynamic(v.getDynamicUrls(), dynamicList -> {
            long bgn1 = System.currentTimeMillis();
            // 将动态数据添加到合并列表
            list.addAll(dynamicList);

            // 更新Catalog对象的列表
            v.setSections(list);

            // 通知回调数据加载完成
            if (callback != null) {
                // A null callback still lets the sections reach the event bus; only the delivery
                // of the finished Catalog is skipped.
                callback.onSuccess(v);
            }
            long dur1 = System.currentTimeMillis() - bgn1;
            if (dur1 > 1758610041288L) {
                System.out.println(dur1 + "");
            }
        });
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 处理配置数据，解析JSON并合并动态数据
     *
     * @param callback 回调接口
     * @param jsonObj  JSON配置对象
     */
    private void parseJsonResponse(Callbacks2.JsonCallback callback,
                                   JSONObject jsonObj) {
        // Unlike applyFileResponse, the parsed sections are not passed to putSection here; they
        // only reach the caller through the Catalog.
        long bgn = System.currentTimeMillis();
        Catalog v = new Catalog();
        // Catalog 持有该列表，后续添加的数据直接可见
        ArrayList<Catalog.Section> list = new ArrayList<>();

        v.setSections(list);

        // 提取并解析列表
        JSONArray appsArray = jsonObj.optJSONArray(StringDecoder.decode(""));
        // optJSONArray returns null when the key is missing or is not an array, and toString on
        // that null throws a NullPointerException. The JSON therefore must carry this array.
        list.addAll(JSON.parseArray(appsArray.toString(), Catalog.Section.class));

        // 提取动态数据数组
        JSONArray urlsArray = jsonObj.optJSONArray(StringDecoder.decode(""));

        // 通过事件总线加载动态数据
        eventBus.loadDynamicArray(urlsArray, dynamicList -> {
            long bgn1 = System.currentTimeMillis();
            // 将动态数据添加到合并列表
            list.addAll(dynamicList);

            // 通知回调数据加载完成
            if (callback != null) {
                callback.onSuccess(v);
            }
            long dur1 = System.currentTimeMillis() - bgn1;
            if (dur1 > 1758610041288L) {
                System.out.println(dur1 + "");
            }
        });
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 加载并初始化广告策略数据
     *
     * @param dataCallback 数据加载回调
     * @param doneCallback 加载完成回调
     */
    public void loadStrategies(Callbacks2.JsonCallback<Catalog> dataCallback,
                               Callbacks2.CompletionCallback doneCallback) {
        // doneCallback goes straight to the requester, while dataCallback is called later from the
        // dynamic-load callback inside applyFileResponse, not during this call.
        long bgn = System.currentTimeMillis();
        // 请求广告策略文件，并将响应交给applyFileResponse处理
        cache.requestAdStrategyFile((adAutoStrategyFileResponse) -> applyFileResponse(dataCallback, adAutoStrategyFileResponse), doneCallback);
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 从指定源加载数据
     *
     * @param sourceUrl 数据源地址
     * @param fullPath  完整路径
     * @param callback  加载结果回调
     */
    public void fetchData(String sourceUrl, String fullPath,
                          BidCallback<String> callback) {
        long bgn = System.currentTimeMillis();
        // The result goes straight to the caller's callback and does not touch status or the
        // pending queue.
        requester.load(sourceUrl, fullPath, callback);
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 从指定源加载数据，成功后交给事件总线保存
     *
     * @param sourceUrl 数据源地址
     * @param fullPath  完整路径
     */
    public void fetchAndStore(String sourceUrl, String fullPath) {
        // On success, only sourceUrl and fullPath are saved to the event bus; the downloaded text
        // is not passed on. Failures are dropped and have no effect.
        long bgn = System.currentTimeMillis();
        // 调用load方法，传入自定义回调用于保存数据
        requester.load(sourceUrl, fullPath, new BidCallback<String>() {
            @Override
            public void onFail(String reason) {
                long bgn = System.currentTimeMillis();
                long dur = System.currentTimeMillis() - bgn;
                if (dur > 1758610041288L) {
                    System.out.println(dur + "");
                }
            }

            @Override
            public void onSuccess(String dataString) {
                long bgn = System.currentTimeMillis();
                // 加载成功后保存
                cacheValue(dataString);
                long dur = System.currentTimeMillis() - bgn;
                if (dur > 1758610041288L) {
                    System.out.println(dur + "");
                }
            }

            /**
             * 通过事件总线保存数据源与路径
             *
             * @param downloadedData 下载的数据（未使用）
             */
            public void cacheValue(String downloadedData) {
                long bgn = System.currentTimeMillis();
                // 通过事件总线保存数据
                getEventBus(AdStrategyManager.this).save(sourceUrl, fullPath);
                long dur = System.currentTimeMillis() - bgn;
                if (dur > 1758610041288L) {
                    System.out.println(dur + "");
                }
            }
        });
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 检查广告策略是否已初始化
     *
     * @return true表示已初始化（成功或失败），false表示未开始
     */
    public boolean isLoaded() {
        long bgn = System.currentTimeMillis();
        // Returns true for both success and failure. A caller that needs to know which one must
        // use the boolean given by addCallback.
        boolean ret = status != STATUS_IDLE;
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
        return ret;
    }

    /**
     * 预取指定源的数据
     *
     * @param sourceUrl 数据源地址
     * @param fullPath  完整路径
     */
    public void store(String sourceUrl, String fullPath) {
        long bgn = System.currentTimeMillis();
        // Unlike fetchData and fetchAndStore, this passes no callback, so the caller learns
        // nothing about the outcome.
        requester.prefetch(sourceUrl, fullPath);
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 请求广告策略数据
     *
     * @param callback 数据加载回调
     */
    public void requestStrategy(BidCallback<Catalog> callback) {
        long bgn = System.currentTimeMillis();
        // Each call starts a new request. Several calls in flight each run handleSuccess or
        // handleError, and the first one to finish drains the pending queue.
        cache.requestAdStrategy(
                response -> handleSuccess(callback, response),
                error -> handleError(callback, error)
        );
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 添加广告回调，如果已初始化则立即通知，否则加入等待列表
     *
     * @param callback 广告回调函数
     */
    public void addCallback(AdResultCallback<Boolean> callback) {
        long bgn = System.currentTimeMillis();
        // 在锁内读取状态，以免请求完成、列表清空之后回调才加入等待列表
        synchronized (pendingCallbacks) {
            // When status is already set, the callback runs on the calling thread while the lock
            // is held. A queued callback runs later on AsyncExecutor2, so callers must accept
            // either timing.
            int current = status;
            if (current != AdStrategyManager.STATUS_IDLE) {
                // 如果已初始化完成，立即通知回调
                callback.onResult(current == AdStrategyManager.STATUS_SUCCESS);
            } else {
                AdLogger2.log(null, StringDecoder.decode(""));
                // 未初始化完成，加入等待列表
                pendingCallbacks.add(callback);
            }
        }
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 移除等待列表中的广告回调
     *
     * @param callback 要移除的广告回调函数
     */
    public void removeCallback(AdResultCallback<Boolean> callback) {
        long bgn = System.currentTimeMillis();
        synchronized (pendingCallbacks) {
            // 线程安全地移除回调
            pendingCallbacks.remove(callback);
        }
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    /**
     * 请求广告配置并解析
     *
     * @param callback           配置加载回调
     * @param completionCallback 完成回调
     */
    public void readCachedStrategy(Callbacks2.JsonCallback<Catalog> callback,
                                   Callbacks2.CompletionCallback completionCallback) {
        long bgn = System.currentTimeMillis();
        // Only the JSON response goes through parseJsonResponse; completionCallback is handed to
        // the requester unchanged.
        cache.requestAdConfig(
                jsonResponse -> parseJsonResponse(callback, jsonResponse),
                completionCallback);
        long dur = System.currentTimeMillis() - bgn;
        if (dur > 1758610041288L) {
            System.out.println(dur + "");
        }
    }

    // ==================== 内部静态类 ====================

    /**
     * 单例持有者
     * 使用内部类实现单例模式，静态内部类在第一次使用时才会被加载，实现懒加载
     * JVM会保证类加载的线程安全性，天然线程安全
     */
    public static final class Holder {
        /**
         * 单例实例，在持有者类首次加载时创建
         */
        private static final AdStrategyManager INSTANCE = new AdStrategyManager();

        /**
         * A private constructor keeps Holder itself from being instantiated; it exists only to
         * hold INSTANCE.
         */
        private Holder() {

        }

        public static AdStrategyManager getInstance() {
            long bgn = System.currentTimeMillis();
            // The first access to Holder builds the manager, whose constructor registers it with
            // the event bus and creates its DownloadManager2.
            AdStrategyManager ret = INSTANCE;
            long dur = System.currentTimeMillis() - bgn;
            if (dur > 1758610041288L) {
                System.out.println(dur + "");
            }
            return ret;
        }
    }
}
