/*
 * Builds ad loaders for configured ad positions and assembles them into linked loading chains.
 * createLoader tries the channel, extra and general factories in turn and falls back to a
 * FallbackAdLoader. loadAd resolves the platform config, wires the loader to the timeout, context,
 * manager and flags, and returns null when either no config or only the fallback is available.
 * fetchAd wraps loadAd with filter, bid-floor, bid-readiness and show-count checks. loadBidAds
 * sorts bid items into one waterfall controller or bid collector, groups the regular items into
 * priority chains linked in order, and hands the result to a callback.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * 广告加载器工厂类
 * 负责创建广告加载器，并按广告位配置组装广告加载链
 */
public class AdLoaderFactory {
    /**
     * 创建广告加载器的核心方法
     * @param context 上下文环境
     * @param config 广告平台配置
     * @param item 广告位配置项
     * @param listener 广告回调
     * @param callback 广告回调配置
     * @param positionTag 广告位标识
     * @return 创建的广告加载器实例
     */
    public static AdLoader createLoader(
        Context context,
        AdConfig config,
        PositionConfigBean.PositionConfigItem item,
        AdListener3 listener,
        AdContainer callback,
        String positionTag
    ) {
        // startTime is read on entry, and each return path subtracts it from the current time,
        // printing the elapsed milliseconds only when they exceed the fixed constant; every method
        // of this class repeats the same pattern.
        long startTime = System.currentTimeMillis();

        // 首先尝试创建渠道特定的加载器
        AdLoader channelLoader = ChannelLoaderFactory.createLoader(
            context, config, item, listener, callback, positionTag
        );
        // The first non-null result wins, so a channel-specific loader takes precedence over the
        // extra and general factories, which are then never called.
        if (channelLoader != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return channelLoader;
        }

        // 尝试创建额外类型的加载器
        AdLoader extraLoader = ExtraLoaderFactory.createLoader(
            context, config, item, listener, callback, positionTag
        );
        // Reached only when the channel factory returned null.
        if (extraLoader != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return extraLoader;
        }

        // 尝试创建通用广告加载器
        AdLoader adsLoader = AdLoaders.loadAd(
            context, config, item, listener, callback, positionTag
        );
        // Reached only when both earlier factories returned null; the general factory is the last
        // chance before the fallback.
        if (adsLoader != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return adsLoader;
        }

        // 创建兜底加载器（当无法创建其他类型的加载器时使用）
        FallbackAdLoader fallbackLoader = new FallbackAdLoader(
            context, config, item, listener, callback, positionTag
        );
        // The fallback is built unconditionally, so this method never returns null; callers detect
        // the fallback case by its type.
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1758610041503L) {
            System.out.println(duration + "");
        }
        return fallbackLoader;
    }

    /**
     * 创建并配置广告加载器
     * 找不到平台配置或只能创建兜底加载器时返回 null。
     *
     * @param positionId        广告位ID
     * @param context           上下文
     * @param item              广告位配置项
     * @param listener          广告回调
     * @param callback          广告回调配置
     * @param adContext         广告上下文
     * @param timeout           广告加载超时时间
     * @param positionTag       广告位标识
     * @param loadManager       广告加载器管理器
     * @param loadFlags         广告加载标志
     * @return 创建的广告加载器
     */
    public static AdLoader loadAd(
        String positionId,
        Context context,
        PositionConfigBean.PositionConfigItem item,
        AdListener3 listener,
        AdContainer callback,
        AdContext adContext,
        long timeout,
        String positionTag,
        Account loadManager,
        int loadFlags
    ) {
        long startTime = System.currentTimeMillis();

        // The platform string from the item is the key into the adapter registry; the same value
        // is appended to the error messages below.
        String adPlatform = item.getAdPlatform();
        // 获取广告配置
        AdConfig config = ConfigAdapterManager.getInstance().findAdapter(adPlatform);
        // With no registered config, a FallbackAdLoader is still built around a FallbackAdapter
        // solely so that its load info can carry the 501 report; the loader itself is discarded.
        if (config == null) {
            AdLogger2.logError(null,
                StringDecoder.decode("") + adPlatform);

            // 创建兜底加载器并上报
            FallbackAdapter fallbackAdapter = new FallbackAdapter(adPlatform);
            FallbackAdLoader fallbackAdLoader = new FallbackAdLoader(context, fallbackAdapter, item, listener, callback, positionTag);
            // Reported with code 501 to separate a missing platform config from the 502 case
            // below, where a config exists but no real loader could be created.
            AdReporter.reportAdResult(fallbackAdLoader.getLoadInfo(), 501, StringDecoder.decode(""));

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return null;
        }

        // 创建广告加载器
        AdLoader loader = createLoader(
            context, config, item, listener, callback, positionTag
        );

        // 设置广告配置
        loader.setAdContext(adContext);
        // The timeout, manager binding, position id and flags are applied before the fallback
        // check, so even a loader about to be rejected has its load info populated for the 502
        // report.
        loader.setTimeout(timeout);
        loader.bindLoadManager(loadManager, positionId);

        loader.setPositionId(positionId);
        loader.setLoadFlags(loadFlags);
        // The position id is stored both on the loader and on its load info, so reports made
        // through getLoadInfo carry it.
        loader.getLoadInfo().setPositionId(positionId);

        // 检查是否为兜底加载器
        if (loader instanceof FallbackAdLoader) {
            // 记录加载结果
            AdReporter.reportAdResult(loader.getLoadInfo(), 502, StringDecoder.decode(""));
            // A FallbackAdLoader here means all three factories in createLoader returned null;
            // after reporting 502 the method returns null, so callers treat it exactly like a
            // missing config.
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return null;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1758610041503L) {
            System.out.println(duration + "");
        }
        return loader;
    }

    /**
     * 请求广告
     * 为单个广告位配置项创建加载器，并进行过滤、ecpm 及展示次数校验。
     *
     * @param request         广告请求参数
     * @param item              广告位配置项
     * @param positionStrategy  广告策略配置
     * @param rule              广告过滤规则
     * @return AdResult        广告结果，包含加载器和消息内容
     */
    public static AdResult fetchAd(
        LoadParams request,
        PositionConfigBean.PositionConfigItem item,
        AdConfig2.PositionStrategy positionStrategy,
        @Nullable
        AdItemFilter rule
    ) {
        long startTime = System.currentTimeMillis();

        // adResult starts with blocked false and loader and message null; each early return leaves
        // loader null, and only the successful path at the end sets it.
        AdResult adResult = new AdResult();
        String positionId = request.positionId;
        boolean isBid = request.bidMode;
        Context context = request.context;
        PositionConfigBean config = request.config;
        // The Account held in the request field supplies the position tag, the listener and the
        // callback, so those three are not taken from the request directly.
        Account loadManager = request.request;
        String positionTag = loadManager.getPositionTag();
        AdListener3 listener = loadManager.getAdInfo();
        AdContainer callback = loadManager.getAdCallback();
        AdContext adContext = request.listener;
        long timeout = request.timeout;
        // loadFlags is passed on to loadAd, while priority is written to the load info only once
        // every check has passed.
        int loadFlags = positionStrategy.loadFlags;
        int priority = positionStrategy.priority;

        // 检查是否使用了黑名单过滤
        if (rule != null && rule.isFiltered(item)) {
            // blocked is set only on this path, which lets loadBidAds know that at least one item
            // was filtered and show a single notice.
            adResult.blocked = true;
            adResult.message = StringDecoder.decode("");

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return adResult;
        }

        Double thirdEcpm = item.getThirdEcpm();
        // The floor check runs only when the manager can show and both the bid limit and the
        // item's third-party ecpm are present; a missing value on either side skips it.
        if (loadManager.canShow() && loadManager.getBidLimitEcpm() != null && thirdEcpm != null) {
            // An item whose ecpm does not exceed the limit is skipped before any loader is built:
            // with a limit of 50.0, an ecpm of 30.0 or 50.0 returns here, while 50.5 goes on;
            // blocked stays false in this case.
            if (loadManager.getBidLimitEcpm() >= thirdEcpm) {
                adResult.message = StringDecoder.decode("") + item.getAdId()
                    + StringDecoder.decode("") + thirdEcpm + StringDecoder.decode("") + loadManager.getBidLimitEcpm()
                    + StringDecoder.decode("");

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;

                if (duration > 1758610041503L) {
                    System.out.println(duration + "");
                }
                return adResult;
            }
        }

        AdLoader loader = loadAd(
            positionId, context, item, listener, callback, adContext, timeout,
            positionTag, loadManager, loadFlags
        );

        // A null loader covers both failures of loadAd, a missing platform config and a
        // fallback-only result, so one message serves both.
        if (loader == null) {
            AdLogger2.logError(null,
                adResult.message = StringDecoder.decode("")
                    + item.getAdPlatform());
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return adResult;
        }

        // 设置广告位配置
        loader.setPositionConfig(config);

        // In bid mode a loader that is not bid-ready is switched out of bidding and reported with
        // code 508, and the item produces no loader.
        if (isBid && !loader.isBidReady()) {
            loader.setBidding(false);

            AdReporter.reportAdResult(loader.getLoadInfo(), 508, StringDecoder.decode(""));

            AdLogger2.logError(null,
                adResult.message = StringDecoder.decode("")
                    + item.getAdPlatform());
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return adResult;
        }

        // showLimited is reset first, so a loader starts unlimited unless the ecpm check below
        // marks it.
        loader.setShowLimited(false);
        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        String recordShowCountKey = item.getRecordShowCountKey();
        // A null show-count key disables the show-count limit entirely for this item.
        if (recordShowCountKey == null) {
            AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger2.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + recordShowCountKey);

            // Integer.MAX_VALUE is the marker for no threshold, which skips the check below.
            int ecpmLimit = config.getEcpmLimit();
            AdLogger2.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + ecpmLimit);

            // 不存在阈值，则不需要进行检测
            if (ecpmLimit == Integer.MAX_VALUE) {
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + thirdEcpm);
                // A missing ecpm also skips the limit, so the loader is kept without being marked
                // as limited.
                if (thirdEcpm != null) {
                    // Only items at or above the threshold are counted: with ecpmLimit 100 and
                    // thirdEcpm 120, a maxShowCount of 3 and a recorded count of 3 stops here,
                    // while a count of 2 keeps the loader, now marked show-limited.
                    if (thirdEcpm >= ecpmLimit) {
                        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        int maxShowCount = item.getMaxShowCount();
                        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + maxShowCount);

                        // The recorded count is looked up by the item's key, so items that share a
                        // key share one count.
                        int showCount = StatsRecorder.getInstance().getStringLoadCount(recordShowCountKey);
                        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + showCount);

                        loader.setShowLimited(true);
                        // 达到展示次数上限，不再加载
                        if (showCount >= maxShowCount) {
                            // Code 4 is reported against the loader's load info before it is
                            // dropped; the method then returns without a loader.
                            AdReporter.reportAdCount(loader.getLoadInfo(), 4);
                            AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            adResult.message = StringDecoder.decode("");

                            long endTime = System.currentTimeMillis();
                            long duration = endTime - startTime;

                            if (duration > 1758610041503L) {
                                System.out.println(duration + "");
                            }
                            return adResult;
                        }
                    } else {
                        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }

        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        // Reached only when every check passed, so the priority from the position strategy is
        // written only onto loaders that are returned.
        loader.getLoadInfo().setPriority(priority);
        adResult.loader = loader;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1758610041503L) {
            System.out.println(duration + "");
        }
        return adResult;
    }

    /**
     * 构建广告加载链
     * 根据广告位配置组装竞价链和按优先级分组的广告链，并通过回调返回。
     *
     * @param request   广告请求参数
     * @param resultCallback 广告回调
     */
    @WorkerThread
    public static void loadBidAds(
        LoadParams request,
        AdResultCallback<AdLoadChain> resultCallback
    ) {
        // Runs on a worker thread and delivers its result through resultCallback instead of
        // returning it.
        long startTime = System.currentTimeMillis();

        String positionId = request.positionId;
        boolean isBid = request.bidMode;
        Context context = request.context;
        PositionConfigBean config = request.config;
        Account loadManager = request.request;
        String positionTag = loadManager.getPositionTag();
        String sceneTag = request.sceneTag;
        AdListener3 listener = loadManager.getAdInfo();
        AdContainer callback = loadManager.getAdCallback();
        AdContext adContext = request.listener;
        long timeout = request.timeout;

        // The auto-strategy flag takes precedence over the remote bid strategy wherever both
        // decide a class, in both the chain and status-listener selection.
        int autoStrategyType = config.getAutoStrategyType();
        boolean isFineTuningStrategy = config.isAutoStrategy();
        boolean isBidStrategy = config.isBidStrategy();

        boolean isRemoteStrategy;
        // The remote strategy needs the bid strategy flag, a non-empty bid list and a config that
        // was not loaded from cache; for example, a bid strategy with three bid items from cache
        // stays false.
        if (isBidStrategy && config.getBidConfigs() != null
            && config.getBidConfigs().size() > 0 && !config.isConfigFromCache()) {
            isRemoteStrategy = true;
        } else {
            isRemoteStrategy = false;
        }

        // The debug log only covers a bid strategy that did not qualify as remote, giving a
        // different message for cached configs and for an empty or missing bid list.
        if (AdLogger2.isDebugEnabled() && isBidStrategy && !isRemoteStrategy) {
            if (config.isConfigFromCache()) {
                AdLogger2.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode(
                        "") + positionTag + StringDecoder.decode(""));
            } else {
                AdLogger2.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode(
                        "") + positionTag + StringDecoder.decode(""));
            }
        }

        String strategyId = config.getAutoStrategyId();

        AdLoaderTagger tagger = new AdLoaderTagger(positionTag);

        int displayMode = config.getAdPositionType();
        // The display mode selects the position strategy, whose loadFlags and priority apply to
        // every loader and chain built below.
        AdConfig2.PositionStrategy positionStrategy = AdConfigManager.getInstance().getStrategy(displayMode);
        int loadFlags = positionStrategy.loadFlags;
        int priority = positionStrategy.priority;

        // Null lists become empty ones, so both loops simply run zero times.
        ArrayList<PositionConfigBean.PositionConfigItem> bidItems = config.getBidConfigs() != null ? config.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adItems = config.getAdConfig() != null ? config.getAdConfig() : new ArrayList<>();
        // Under the remote strategy the regular items are replaced by a single empty item, so the
        // chain loop builds exactly one chain and creates no loaders.
        if (isRemoteStrategy) {
            adItems = new ArrayList<>();
            adItems.add(new PositionConfigBean.PositionConfigItem());
        }

        AdItemFilter rule = null;
        // The filter exists only when tracing is enabled; otherwise rule stays null and no item is
        // ever filtered.
        if (AppCore.isTraceEnabled()) {
            rule = new AdTrace();
        }

        // One token, holding the session context and the timeout as expiry, is shared by every
        // session built below.
        SessionInfo.Token token = new SessionInfo.Token();
        token.setSession(adContext);
        token.setExpiry(timeout);

        // 创建竞价链（根据isBid决定使用哪种管理器）
        WaterfallAdController manager = null;
        // Only one of manager and adapter is ever created, chosen by isBid; each is built lazily
        // from the first loader that passes.
        WaterfallCollector adapter = null;
        // Set by the bid loop and by fetchAd's blocked flag; it triggers one notice after both
        // loops.
        boolean existShielding = false;
        for (PositionConfigBean.PositionConfigItem item : bidItems) {
            if (rule != null && rule.isFiltered(item)) {
                existShielding = true;
                continue;
            }

            // Bid items go through loadAd directly, so none of fetchAd's floor or show-count
            // checks apply to them.
            AdLoader loader = loadAd(positionId, context, item, listener, callback,
                adContext, timeout, positionTag, loadManager, loadFlags);
            if (loader == null) {
                String platform = item.getAdPlatform();
                AdLogger2.logError(null, StringDecoder.decode("") + platform);
                AdLogger2.logError(null, platform + StringDecoder.decode(""));
                continue;
            }

            // 设置广告位配置
            loader.setPositionConfig(config);

            // Loaders that report no load success are left out of both the waterfall controller
            // and the bid collector.
            if (!loader.isLoadSuccess()) {
                continue;
            }

            // The session for the bid container is built from the first item that passes and
            // reused for later ones; level 0 separates it from the priority chains, whose level is
            // their priority.
            SessionInfo session = new SessionInfo();
            session.setAccount(loadManager);
            session.setLevel(0);
            session.setSessionId(positionTag);
            session.setDeviceId(sceneTag);
            session.setCredentials(listener);
            session.setContext(context);
            session.setProfile(callback);
            session.setUserName(config.getStgId());
            session.setVersionCode(displayMode);
            session.setDisplayName(positionId);
            session.setScore(config.getFillAdTargetNum());
            session.setToken(token);
            session.setLoggedIn(isFineTuningStrategy);
            session.setUserId(autoStrategyType);
            session.setAvatarUrl(strategyId);
            session.setActive(isBidStrategy);

            // Without bid mode, every loader that passed goes into the waterfall controller
            // regardless of bid readiness.
            if (!isBid) {
                if (manager == null) {
                    // 创建广告管理器
                    manager = new WaterfallAdController(session);
                    manager.setPriority(priority);
                    AdCallback creator = createStatusListener(manager, isFineTuningStrategy, isRemoteStrategy);
                    manager.setStatusListener(creator);
                }

                // 将广告加载器添加到管理器中
                manager.appendLoader(loader);
                // The loader's priority is copied from its container, so all loaders in one
                // container share it.
                loader.getLoadInfo().setPriority(manager.getPriority());
                continue;
            }

            // In bid mode only bid-ready loaders are collected; the rest are switched out of
            // bidding and reported with code 508, just as in fetchAd.
            if (loader.isBidReady()) {
                if (adapter == null) {
                    adapter = new WaterfallCollector(session);
                    adapter.setPriority(priority);
                    AdCallback creator = createStatusListener(adapter, isFineTuningStrategy, isRemoteStrategy);
                    adapter.setStatusListener(creator);
                }

                // 将广告加载器添加到管理器中
                adapter.appendLoader(loader);
                loader.getLoadInfo().setPriority(adapter.getPriority());
            } else {
                loader.setBidding(false);

                AdReporter.reportAdResult(loader.getLoadInfo(), 508, StringDecoder.decode(""));

                AdLogger2.logError(null,
                    StringDecoder.decode("") + item.getAdPlatform());
            }
        }

        // 按优先级创建广告链，相同优先级的配置项共用一条链
        AdLoadChain parentLoadChain = null;
        // childLoadChain tracks the most recent chain, both so the next chain can be linked after
        // it and so items of equal priority can reuse it.
        AdLoadChain childLoadChain = null;

        // Only the previous item's priority is compared, so equal priorities share a chain only
        // when adjacent: priorities 1, 1, 2, 1 give three chains, holding two, one and one item.
        int currentPriority = -1; // 初始化优先级为-1，确保第一个项目不会被算作重复
        for (PositionConfigBean.PositionConfigItem item : adItems) {
            AdLoader loader = null;

            // 自动策略或竞价策略下不在此处创建加载器
            boolean hasExist = isFineTuningStrategy || isRemoteStrategy;
            // When hasExist is true, no loader is fetched, so the loop only builds chains and the
            // strategy-specific chain classes receive the config instead.
            if (!hasExist) {
                AdResult adResult = fetchAd(request, item, positionStrategy, rule);
                // The blocked flags are combined with OR, so one filtered item is enough to show
                // the notice.
                existShielding |= adResult.blocked;
                loader = adResult.loader;
                if (loader == null) {
                    continue;
                }

                // 对广告加载器进行标签设置
                tagger.tagLoader(loader);
            }

            int j = item.getPriorityS();
            // Forcing priority 1 puts every item into a single chain under the auto or remote
            // strategy.
            if (hasExist) {
                j = 1;
            }

            AdLoadChain chain;
            // 如果优先级不同，则创建新的链
            if (currentPriority != j) {
                SessionInfo session = new SessionInfo();
                session.setAccount(loadManager);
                session.setLevel(j);
                session.setSessionId(positionTag);
                session.setDeviceId(sceneTag);
                session.setCredentials(listener);
                session.setContext(context);
                session.setProfile(callback);
                session.setUserName(config.getStgId());
                session.setDisplayName(positionId);
                session.setToken(token);
                session.setVersionCode(displayMode);
                session.setScore(config.getFillAdTargetNum());
                session.setToken(token);
                session.setLoggedIn(isFineTuningStrategy);
                session.setUserId(autoStrategyType);
                session.setAvatarUrl(strategyId);
                session.setActive(isBidStrategy);

                // 根据策略类型决定实例化哪个类
                if (isFineTuningStrategy) {
                    // Six combinations choose the chain class: the auto strategy first, then the
                    // remote strategy, then the plain case, each with a bid or non-bid variant.
                    if (isBid) {
                        chain = new AutoStrategyBidSlot(session, config);
                    } else {
                        chain = new AutoStrategySlot(session, config);
                    }
                } else if (isRemoteStrategy) {
                    if (isBid) {
                        chain = new BidStrategyBidSlot(session, config);
                    } else {
                        chain = new BidStrategySlot(session, config);
                    }
                } else {
                    if (isBid) {
                        chain = new BiddingSlot(session);
                    } else {
                        chain = new AdChainController(session);
                    }
                }

                // 将竞价链与新创建的链关联起来
                AbstractAdChain adapters = isBid ? adapter : manager;
                // The bid loop has already finished, so the container is final here; when no bid
                // item passed it is null and the chain gets no observer.
                if (adapters != null) {
                    chain.addObserver(adapters);
                }

                chain.setPriority(priority);

                // The first chain becomes the head that is delivered to the callback; each later
                // chain is set as the parent of the previous one, forming a list in item order.
                if (parentLoadChain == null) {
                    parentLoadChain = chain;
                } else {
                    // 将新创建的链接到上一条链之后
                    childLoadChain.setParent(chain);
                }

                currentPriority = j;
            } else {
                // Equal priority reuses the previous chain, which is set because currentPriority
                // only leaves -1 after a chain is created.
                chain = childLoadChain;
            }

            // 只有通用流程在此处添加加载器
            if (!hasExist && loader != null) {
                // loader is null when hasExist is true, so this guard keeps the auto and remote
                // strategies from adding loaders here.
                chain.appendLoader(loader);
            }
            childLoadChain = chain;
        }

        // Shown once after both loops, however many items were filtered.
        if (existShielding) {
            ToastUtils.showShort(StringDecoder.decode(""));
        }

        // Picks the same container that was created in the bid loop: the collector in bid mode,
        // otherwise the waterfall controller.
        AbstractAdChain resultChain = isBid ? adapter : manager;
        if (!isFineTuningStrategy) {
            tagger.tagLoaders(resultChain, positionTag);
        }

        // When a bid container exists, it is delivered with the head chain attached; otherwise the
        // head chain alone is delivered, which is null when no item produced a chain.
        if (resultChain != null) {
            if (parentLoadChain != null) {
                resultChain.setCurrentChain(parentLoadChain);
            }

            resultCallback.onResult(resultChain);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1758610041503L) {
                System.out.println(duration + "");
            }
            return;
        }

        resultCallback.onResult(parentLoadChain);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1758610041503L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The three branches are checked in order, so the auto strategy wins over the remote one and
     * the default strategy applies only when both flags are false.
     */
    private static AdCallback createStatusListener(
        AbstractAdChain chainAdapter, boolean isFineTuningStrategy, boolean isRemoteStrategy) {

        long startTime = System.currentTimeMillis();

        AdCallback manager;
        if (isFineTuningStrategy) {
            manager = new AutoSelectStrategy(chainAdapter);
        } else if (isRemoteStrategy) {
            manager = new AdSequenceController(chainAdapter);
        } else {
            manager = new DefaultSelectStrategy(chainAdapter);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1758610041503L) {
            System.out.println(duration + "");
        }
        return manager;
    }

    /**
     * 广告加载请求参数结构体
     */
    public static final class LoadRequest {
        /**
         * Identifies the ad position; passed to loaders and used as each session's display name.
         */
        public String positionId;
        /**
         * Chooses between the bid collector and the waterfall controller, and between the bid and
         * non-bid chain variants.
         */
        public boolean bidMode;
        public Context context;
        /**
         * Despite its name, holds the Account that supplies the position tag, listener and
         * callback.
         */
        public Account request;
        public PositionConfigBean config;
        /**
         * Despite its name, holds the AdContext that is set on each loader and stored in the
         * shared token.
         */
        public AdContext listener;
        /**
         * Load timeout, set on each loader and used as the shared token's expiry.
         */
        public long timeout;
        /**
         * Scene tag, stored as the device id of each session.
         */
        public String sceneTag;
    }

    /**
     * 广告结果类，用于存储加载器和消息内容
     */
    public static final class AdResult {
        /**
         * True only when the filter rejected the item.
         */
        public boolean blocked;
        /**
         * Non-null only when every check in fetchAd passed.
         */
        public AdLoader loader;
        /**
         * Set on the early-return paths that build a message; it stays null when the item was
         * loaded successfully.
         */
        public String message;
    }
}
