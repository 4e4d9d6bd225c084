/*
 * Runs one ad request as a chain of loaders inherited from AdLoadChain. Finish callbacks
 * (onLoadFinished, loadAd, or onCancel replaying the head) go through dispatchLoader, which sets
 * the shared loading flag and posts a success or failure notice to the listener on the main
 * thread. Once loading is true, hasPendingLoader, peekLoader and showAd read the best loader. When
 * it has failed, or a policy asks for it, they remove it and insert a replacement before going on.
 * showAd expects a successful load first; with loading false it only dispatches an error.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * AdFactory（广告工厂）。
 *
 * <p>广告加载链路的调度者，持有具体的广告加载单元 {@link AdLoader}，
 * 处理加载结果回调，并在展示失败时执行替换和降级逻辑。
 */
public class AdFactory extends AdLoadChain {

    // ==================== 构造 ====================

    /**
     * 构造 AdFactory。
     *
     * @param session 会话信息
     */
    public AdFactory(SessionInfo session) {
        super(session);
        // The version part of the prefix depends on AdInfoCollector.isEnabled() at construction
        // time only; it is not checked again later.
        String sdkVer = StringDecoder.decode("");
        if (AdInfoCollector.isEnabled()) {
            sdkVer = StringDecoder.decode("");
        }
        // logPrefix is built once and put in front of every log line this class writes, so the
        // score, adType and priority it shows are the values held at construction.
        logPrefix = StringDecoder.decode("") + adType + StringDecoder.decode("") + session.getScore() + StringDecoder.decode("")
                + priority + StringDecoder.decode("") + sdkVer + StringDecoder.decode("");
    }

    /**
     * 静态工厂方法，创建带初始 Loader 的 AdFactory。
     *
     * @param session 会话信息
     * @param loader  初始加载器
     * @return 创建好的 AdFactory
     */
    public static AdFactory create(SessionInfo session, AdLoader loader) {

        // The constructor sets no loader; attachLoader then makes the given loader both head and
        // tail of the chain.
        AdFactory wrapper = new AdFactory(session);
        wrapper.attachLoader(loader);
        return wrapper;
    }

    /**
     * 绑定初始 Loader；若 Loader 尚未归属于某个 AdFactory，
     * 则将其加入链表并把当前 Factory 设为其所有者。
     *
     * @param loader 初始加载器
     */
    private void attachLoader(AdLoader loader) {
        // Head and tail are set before the ownership check, so a loader already owned by another
        // AdFactory still becomes this chain's only entry, without being moved or re-owned.
        headLoader = loader;
        tailLoader = loader;
        // Only a loader with no owner, or with an owner that is not an AdFactory, is adopted; one
        // owned by another AdFactory keeps that owner.
        if (loader.getOwner() == null || !(loader.getOwner() instanceof AdFactory)) {
            logBuffer.append(StringDecoder.decode(""));
            appendOrMove(loader, false);
            // appendOrMove may change head and tail, so both are reset to the loader afterwards.
            headLoader = loader;
            tailLoader = loader;
            loader.setOwner(this);
        }
    }

    // ==================== 生命周期方法 ====================

    @Override
    public void onStart() {

    }

    /**
     * 处理一个加载结束的 Loader。
     *
     * <p>流程：
     * <ol>
     *   <li>Loader 加载成功时标记 loading = true，记录日志</li>
     *   <li>通过主线程回调 notifyAdLoaded() 或 notifyAdFailed()</li>
     * </ol>
     *
     * @param loader 加载结束的 Loader
     */
    private void dispatchLoader(AdLoader loader) {

        // A finish callback that arrives after the chain has emptied is dropped: the listener gets
        // no notice and loading keeps its previous value.
        if (isChainEmpty()) return;

        if (loader.loadSuccess) {
            // loading records only the latest dispatched outcome; peekLoader and showAd return
            // nothing or an error while it is false.
            loading = true;
            String bidOptics = "";
            // 取当前最佳广告源，拼接其信息用于日志
            AdLoader bidLoader = peekBestLoader();
            if (bidLoader != null) {
                // Bid details are added only when a best loader exists; otherwise the second log
                // line carries an empty bidOptics.
                bidOptics += StringDecoder.decode("") + bidLoader.getBidInfo() + StringDecoder.decode("") + bidLoader.getSourceId() + StringDecoder.decode("") + bidLoader.getPriceInfo() + StringDecoder.decode("");
            }
            AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getSourceId(), logLevel);
            AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + bidOptics, logLevel);
            // 在主线程通知加载成功
            MainThreadExecutor.post(() -> notifyAdLoaded());
        } else {
            // A failed loader clears loading even if an earlier loader succeeded, because each
            // dispatch overwrites the flag.
            loading = false;
            // 在主线程通知加载失败
            MainThreadExecutor.post(() -> notifyAdFailed());
        }
    }

    // ==================== AdLoadResult 实现 ====================

    /**
     * 判断当前最佳 Loader 是否仍可用，不可用时尝试换用替补 Loader。
     *
     * <p>当前最佳 Loader 带有任一状态标志且已拉取或渲染失败时，
     * 尝试获取替补 Loader，替换当前 Loader 后递归继续检查。
     *
     * @return true 表示当前有可用的 Loader
     */
    @Override
    public boolean hasPendingLoader() {

        AdLoader bestLoader = peekBestLoader();
        if (bestLoader == null) return false;
        // 检查是否包含任何一个状态标志位
        boolean hasNextLevel = bestLoader.isFallback() || bestLoader.isCached() || bestLoader.isBidding();
        // A loader with none of the fallback, cached or bidding flags counts as usable without any
        // check of its failure state.
        if (!hasNextLevel) return true;

        // A timeout reported by LoaderEntry counts as a failure, just like a failed load.
        boolean failed = bestLoader.isLoadFailed() || LoaderEntry.isTimedOut(bestLoader);
        if (!failed) {
            return true;
        }
        // The failed loader's bidding flag is passed on, so the request for a replacement depends
        // on whether the failed one was bidding.
        AdLoader nextLoader = obtainLoader(bestLoader.isBidding());
        // 找到替补广告源时替换当前广告源并继续检查
        if (nextLoader != null) {
            AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getSourceId(), logLevel);
            logBuffer.append(StringDecoder.decode(""));
            // 移除当前广告源
            removeLoader(bestLoader);
            // 将替补广告源插入到队列中
            insertLoader(nextLoader);
            // Recursion re-checks the new best loader. Each round removes one failed loader, and
            // the checks stop when a usable loader is found or obtainLoader returns null.
            return hasPendingLoader();
        }
        return false;
    }

    /**
     * 获取用于展示的 Loader，可选择性地补充链表。
     *
     * <p>仅在加载完成状态下有效。headLoader 存在时返回其对应的 Loader；
     * 否则当 {@code reEnsure = true} 时尝试获取一个替补 Loader 插入链表，
     * 再返回当前最佳 Loader。
     *
     * @param reEnsure true 表示尝试补充链表
     * @return 可用 Loader，没有时返回 null
     */
    @Override
    public AdLoader peekLoader(boolean reEnsure) {

        // Nothing is returned until a successful load has been dispatched.
        if (loading) {
            if (headLoader != null) {
                // The head's actual loader is returned as is, without the failure checks that
                // hasPendingLoader applies.
                return headLoader.getActualLoader();
            }
            if (reEnsure) {
                AdLoader replacement = obtainLoader(false);
                if (replacement != null) {
                    AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + replacement.getSourceId(), logLevel);
                    insertLoader(replacement);
                    // peekBestLoader is returned rather than replacement itself, so the result
                    // follows the chain's own ranking after the insert.
                    return peekBestLoader();
                }
            }
        }
        return null;
    }

    // ==================== 展示（App 层调用） ====================

    /**
     * 展示最优 Loader 的广告，并处理展示失败后的替换与降级逻辑。
     *
     * <p>展示流程：
     * <ol>
     *   <li>获取当前最优 Loader，没有时直接报错</li>
     *   <li>若拉取或渲染失败，尝试换用其他 Loader 重新展示，没有则报错</li>
     *   <li>否则按需换用替补 Loader，最后一个广告源不可用时报错</li>
     *   <li>创建展示用 Loader 并展示，或交由上报处理</li>
     * </ol>
     *
     * @param activity   展示所在的 Activity
     * @param countDown  展示倒计时
     */
    @Override
    public void showAd(Activity activity, int countDown) {

        AdLogger2.trace(logTag, logPrefix + StringDecoder.decode(""), logLevel);
        if (loading) {
            AdLoader bestLoader = peekBestLoader();
            if (bestLoader == null) {
                // In strict mode with a listener set, code 506 goes straight to the listener and
                // dispatchError is skipped; in every other case code 509 goes through
                // dispatchError.
                if (getSlot() != null && getSlot().isStrictMode()) {
                    if (listener != null) {
                        listener.onAdError(new AdError2(506, StringDecoder.decode("")));
                        return;
                    }
                }
                AdLogger2.trace(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                dispatchError(new AdError2(509, StringDecoder.decode("")));
                return;
            }

            // 关联广告加载结果通道
            bestLoader.setOwner(this);
            AdLogger2.trace(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            AdLoader deadLoader = null;
            AdLoader retryLoader = null;
            boolean loadFailed = bestLoader.isLoadFailed();
            // renderFailed comes from LoaderEntry.isTimedOut, so a timed-out loader takes the
            // render-failure path.
            boolean renderFailed = LoaderEntry.isTimedOut(bestLoader);
            // 未失败但满足重新拉取条件时，按拉取失败处理
            if (!loadFailed && !renderFailed
                    && AdLoaderCache2.shouldReload(bestLoader.getAdSource().getSourceName(), bestLoader.getSessionKey(), bestLoader.getStatus() == 0)
                    && AdLoaderHelper.shouldRetry(bestLoader)) {
                // A loader that has not failed is still treated as a load failure when both
                // AdLoaderCache2.shouldReload and AdLoaderHelper.shouldRetry agree. This sends it
                // down the replacement path below.
                loadFailed = true;
            }
            // 广告拉取或者渲染失败时，尝试换用其他广告源
            if (loadFailed || renderFailed) {
                AdError2 renderError = createErrorResult(bestLoader, loadFailed, renderFailed);
                AdLogger2.trace(logTag, logPrefix + renderError.getMessage() + StringDecoder.decode("") + bestLoader.getSourceId(), logLevel);
                // The failed loader is removed before the slot search. If findLoaderInSlot returns
                // that same loader anyway, the identity check below discards it.
                removeLoader(bestLoader);
                retryLoader = findLoaderInSlot(bestLoader.isBidding(), true);
                if (retryLoader == bestLoader) {
                    retryLoader = null;
                }
                // 找到其他广告源时插入到头部并重新展示
                if (retryLoader != null) {
                    AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + retryLoader.getSourceId(), logLevel);
                    logBuffer.append(StringDecoder.decode(""));

                    // The failed loader is put back with appendOrMove before the retry loader is
                    // inserted. showAd then recurses and treats the retry loader as the new best
                    // one.
                    appendOrMove(bestLoader, false);
                    insertLoader(retryLoader);
                    showAd(activity, countDown);
                } else {
                    AdLogger2.trace(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                    // With no alternative, the failure is reported on the loader with the error's
                    // detail and message joined, and then passed to dispatchError.
                    String message = renderError.getDetail() + StringDecoder.decode("") + renderError.getMessage();
                    bestLoader.reportShowFailed(getSlot(), message);
                    dispatchError(renderError);
                }
                return;
            }

            AdLogger2.info(logTag, logPrefix + StringDecoder.decode("") + bestLoader.getSourceId());
            boolean needFallback = LoaderPolicy.needFallback(bestLoader);
            // With pendingStart set, findLoaders also gives a dead loader, and all three loaders
            // go to AdLoaderBinder. The other branch uses a single findLoader result.
            if (pendingStart) {
                AdLoader[] loaders = findLoaders(bestLoader, needFallback);
                // Index 0 of the returned array is the replacement and index 1 the dead loader;
                // the replacement is checked for null before use.
                retryLoader = loaders[0];
                deadLoader = loaders[1];
                if (retryLoader != null) {
                    if (bestLoader.isFallback()) {
                        // A fallback loader that is being replaced is invalidated before it is
                        // removed.
                        bestLoader.invalidate();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    // 移除原头部
                    removeLoader(bestLoader);
                    // 替补广告源插入头部
                    insertLoader(retryLoader);
                    // Only a non-fallback loader that is replaced gets an event logged and the
                    // slot marked failed.
                    if (!bestLoader.isFallback()) {
                        logEvent(slotName, bestLoader);
                        getSlot().markFailed(slotName);
                    }
                    if (LoaderPolicy.isLastLoader(bestLoader)) {
                        AdReporter.reportAdWithFlag(bestLoader.getLoadInfo(), 1);
                    }
                    AdLogger2.info(logTag, logPrefix + StringDecoder.decode("") + retryLoader.getSourceInfo() + StringDecoder.decode("") + bestLoader.getSourceInfo() + StringDecoder.decode(""));
                } else {
                    // 没有替补且为最后一个广告源时，直接报错
                    if (LoaderPolicy.isLastLoader(bestLoader)) {
                        StringDecoder.decode("");
                        AdLogger2.warn(logTag, logPrefix + StringDecoder.decode(""));
                        if (bestLoader.isFallback()) {
                            AdLogger2.info(logTag, logPrefix + StringDecoder.decode(""));
                            bestLoader.invalidate();
                        }
                        AdReporter.reportAdWithFlag(bestLoader.getLoadInfo(), 1);
                        // Clearing loading makes a later showAd fail at once with -500 until
                        // another load succeeds.
                        loading = false;
                        if (listener != null) {
                            listener.onAdError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        return;
                    }
                    AdLogger2.info(logTag, logPrefix + StringDecoder.decode(""));
                    // When no replacement exists and this is not the last loader, the best loader
                    // itself is shown.
                    retryLoader = bestLoader;
                }
                // The binder call runs only when a slot exists and does not intercept the chosen
                // loader, which is the same test that decides below between reportBidding and
                // showing.
                if (slot != null && !slot.isIntercepted(null, retryLoader)) {
                    AdLoaderBinder.attachLoaderWithFallback(retryLoader, bestLoader, deadLoader);
                }
            } else {
                // These are the same replacement steps as above, but with a replacement found, a
                // fallback loader is not invalidated and a last loader is not reported.
                retryLoader = findLoader(bestLoader, needFallback);
                if (retryLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    // 移除原头部
                    removeLoader(bestLoader);
                    // 替补广告源插入头部
                    insertLoader(retryLoader);
                    if (!bestLoader.isFallback()) {
                        logEvent(slotName, bestLoader);
                        getSlot().markFailed(slotName);
                    }
                    AdLogger2.info(logTag, logPrefix + StringDecoder.decode("") + retryLoader.getSourceInfo() + StringDecoder.decode("") + bestLoader.getSourceInfo() + StringDecoder.decode(""));
                } else {
                    // 没有替补且为最后一个广告源时，直接报错
                    if (LoaderPolicy.isLastLoader(bestLoader)) {
                        StringDecoder.decode("");
                        AdLogger2.warn(logTag, logPrefix + StringDecoder.decode(""));
                        if (bestLoader.isFallback()) {
                            AdLogger2.info(logTag, logPrefix + StringDecoder.decode(""));
                            bestLoader.invalidate();
                        }
                        AdReporter.reportAdWithFlag(bestLoader.getLoadInfo(), 1);
                        loading = false;
                        if (listener != null) {
                            listener.onAdError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        return;
                    }
                    AdLogger2.info(logTag, logPrefix + StringDecoder.decode(""));
                    retryLoader = bestLoader;
                }
            }
            // 调用渲染
            if (slot == null || slot.isIntercepted(null, retryLoader)) {
                // With no slot, or when the slot intercepts the loader, nothing is shown and
                // reportBidding runs instead.
                reportBidding(retryLoader);
            } else {
                AdLoader displayLoader = retryLoader.createShowLoader(context, getSlot(), placementId, adType, listener);
                // The show loader is owned by this factory, just as bestLoader was made so above.
                displayLoader.setOwner(this);
                displayLoader.show(activity, countDown);
            }
        } else {
            // 未处于加载完成状态，直接报错
            AdLogger2.trace(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            // showAd before a successful dispatch, or after a last-loader failure cleared loading,
            // ends here.
            dispatchError(new AdError2(-500, StringDecoder.decode("")));
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 加载完成回调。
     *
     * <p>loader 为 null 时忽略，否则记录日志并调用 {@link #dispatchLoader(AdLoader)}。
     *
     * @param loader 加载完成的 Loader
     */
    @Override
    public void onLoadFinished(AdLoader loader) {
        // reloadCurrent passes headLoader as read when its task runs, so a null head is dropped
        // here instead of reaching dispatchLoader.
        if (loader == null) return;
        AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""), logLevel);
        dispatchLoader(loader);
    }

    /**
     * Loader 加载结束回调，记录日志后调用 {@link #dispatchLoader(AdLoader)}。
     *
     * @param loader 加载结束的 Loader
     */
    @Override
    public void loadAd(AdLoader loader) {
        // There is no null check here, unlike onLoadFinished: the log line dereferences loader
        // first.
        AdLogger2.trace(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""), logLevel);
        dispatchLoader(loader);
    }

    @Override
    public void onCancel() {
        if (isChainEmpty()) return;

        // On cancel, the head is replayed as a finished load, so the listener gets whichever
        // notice the head's loadSuccess selects.
        AdLogger2.debug(logTag, logPrefix + StringDecoder.decode("") + headLoader.getSourceId());
        // 在主线程重新处理头部 Loader
        MainThreadExecutor.execute(() -> reloadCurrent(), false);
    }

    /**
     * 通知上层广告加载成功。
     */
    private void notifyAdLoaded() {

        AdLogger2.trace(logTag, logPrefix + StringDecoder.decode(""), logLevel);
        // This runs on the main thread through dispatchLoader's post; a null listener makes it a
        // no-op.
        if (listener != null) listener.onAdLoaded();
    }

    /**
     * 通知上层广告加载失败。
     */
    private void notifyAdFailed() {

        // It is posted the same way as notifyAdLoaded, and it passes a fixed message rather than
        // any detail from the failed loader.
        if (listener != null) listener.onAdFailed(StringDecoder.decode(""));
    }

    /**
     * 以头部 Loader 重新触发 onLoadFinished。
     */
    private void reloadCurrent() {

        // headLoader is read when this task runs, not when onCancel scheduled it.
        onLoadFinished(headLoader);
    }

    @Override
    public void onDestroy() {

    }
}
