/*
 * Chooses which cached ad loader to show for a position by querying up to four cache pools, each
 * behind its own enable check: the high-eCPM pool, the preload pool, the normal cache and the ad
 * pool. The best pool candidate is then compared with a caller-supplied spare loader, first by
 * eCPM and, on an exact tie, by the rank from getLoaderPriority. selectLoaders returns a chosen
 * loader plus a backup, ordered through a TreeSet of LoaderCandidate. selectBestLoader returns a
 * single loader using pairwise higherPriced comparisons, and pickLoader wraps it. listLoaders
 * instead gathers every entry from the enabled pools into sorted AdStrategyConfig objects. No
 * state is shared between calls, and the chosen loader is marked consumed unless isFromInside is
 * true.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class LoaderFactory2 {

    /**
     * 把非空的 AdLoader 包装成 LoaderCandidate 加入集合。
     */
    private static void collectCandidates(Collection<LoaderCandidate> normalCachedLoaders, AdLoader... adLoaders) {
        long startTime = System.currentTimeMillis();
        if (adLoaders != null) {
            for (AdLoader adLoader : adLoaders) {
                if (adLoader != null) {
                    normalCachedLoaders.add(new LoaderCandidate(adLoader));
                }
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041525L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 从各个缓存池中选出排序最靠前的加载器，并与备用加载器比较。
     * @param positionId 广告位 ID
     * @param adLoadManager 加载管理器
     * @param spareTrickLoader 备用加载器
     * @param isFromPreRequest true 表示预请求发起的调用
     * @param isFromInside 为 true 时不标记选中的加载器
     * @return 返回结构数组
     *         [0]：选中的 AdLoader；
     *         [1]：备选的 AdLoader；
     */
    public static AdLoader[] selectLoaders(String positionId, Account adLoadManager,
                                           AdLoader spareTrickLoader, boolean isFromPreRequest, boolean isFromInside) {
        long startTime = System.currentTimeMillis();

        // The value -1.0 stands in for a missing spare loader. If a candidate's eCPM equals
        // exactly -1.0, the tie branch still picks the candidate, because getLoaderPriority(null)
        // returns -1, which is below every non-null rank (0 to 10).
        double spareTrickPriority = spareTrickLoader != null ? spareTrickLoader.getEcpm() : -1.0;
        // The config may be null; that disables the normal cache below and is also passed to the
        // two pool managers' checks.
        PositionConfigBean positionConfigBean = PositionCacheManager.getPositionConfigWithFallback(positionId);
        // Each of the four keys addresses one pool: the request key for the provider factory, the
        // state label for the descriptor factory, the status text for the config factory, and the
        // state string for the loader factory.
        String adCacheKey = adLoadManager.getRequestKey();
        String adPoolKey = adLoadManager.getStateLabel();
        String adPreKey = adLoadManager.getStatusText();
        String adLocalKey = adLoadManager.getStateAsString();
        String logTag = Account.getLogTag(adLoadManager);
        // Slot 0 holds the loader to use instead of the spare, and slot 1 holds a backup. Either
        // can be null.
        AdLoader[] result = new AdLoader[2];
        AdLoader[] adPoolLoaders = null;
        AdLoader[] adPreLoaders = null;
        AdLoader[] adCacheLoaders = null;
        AdLoader[] adLocalLoaders = null;
        boolean highEcpmPoolEnable = HighEcpmPositionManager.getInstance().canShowPool(positionId, positionConfigBean);
        if (highEcpmPoolEnable) {
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            // Only element 0 is inspected for logging, but the whole returned array goes into the
            // candidate set further down.
            adPoolLoaders = AdCachePool.getDescriptorFactory().getLoaders(adPoolKey, spareTrickLoader, isFromPreRequest);
            if (adPoolLoaders != null && adPoolLoaders[0] != null) {
                AdLoader realAdLoader = adPoolLoaders[0];
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }
        if (AdConfigManager.isPreloadEnabled()) { // 判断是否满足预加载要求
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            // Unlike the other pools, the preload lookup also takes the position id and the slot
            // name from the account.
            adPreLoaders = AdCachePool.getConfigFactory().pollLoaders(adPreKey, positionId, adLoadManager.getSlotName(), spareTrickLoader, isFromPreRequest);
            if (adPreLoaders != null && adPreLoaders[0] != null) {
                AdLoader realAdLoader = adPreLoaders[0];
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }
        // [1]. 从常规缓存池中获取缓存
        boolean isCacheEnable = positionConfigBean != null && positionConfigBean.isEnableCache();
        if (isCacheEnable) {
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            adCacheLoaders = AdCachePool.getProviderFactory().getLoaders(adCacheKey, spareTrickLoader, isFromPreRequest);

            if (adCacheLoaders != null && adCacheLoaders[0] != null) {
                AdLoader realAdLoader = adCacheLoaders[0];
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }
        // [2]. 从广告池获取缓存
        boolean poolEnable = AdPoolManager.getInstance().canShowAd(positionId, positionConfigBean);
        if (poolEnable) {
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            adLocalLoaders = AdCachePool.getLoaderFactory().getLoaders(adLocalKey, spareTrickLoader, isFromPreRequest);
            if (adLocalLoaders != null && adLocalLoaders[0] != null) {
                AdLoader realAdLoader = adLocalLoaders[0];
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }
        // Ordering comes from LoaderCandidate's natural ordering, and first() is treated as the
        // preferred candidate. The collect order matters only for candidates that compare equal:
        // the normal cache's entry is kept over the high-eCPM pool's, then the ad pool's, then the
        // preload pool's.
        NavigableSet<LoaderCandidate> normalCachedLoaders = new TreeSet<>();
        collectCandidates(normalCachedLoaders, adCacheLoaders);
        collectCandidates(normalCachedLoaders, adPoolLoaders);
        collectCandidates(normalCachedLoaders, adLocalLoaders);
        collectCandidates(normalCachedLoaders, adPreLoaders);
        // The preferred candidate is taken before the spare loader joins the set, so it can come
        // only from the pools. A pool may still return the very same spare instance, which the
        // identity check further down handles.
        LoaderCandidate radicalCandidate = normalCachedLoaders.isEmpty() ? null : normalCachedLoaders.first();
        AdLoader higherPricedAdLoader = null != radicalCandidate ? radicalCandidate.loader : null;
        // 备用加载器在选出首选项之后才加入集合
        collectCandidates(normalCachedLoaders, spareTrickLoader);
        AdLoader adLoaderBackup = null;
        // 为首选项找出第一个 eCPM 不高于它的备选加载器
        if (null != radicalCandidate && normalCachedLoaders.size() > 1) {
            for (LoaderCandidate such : normalCachedLoaders) {
                if (such == null) {
                    continue;
                }
                // This relies on LoaderCandidate.equals to recognise the preferred entry itself.
                if (radicalCandidate.equals(such)) {
                    continue;
                }
                // Only candidates priced above the preferred one are skipped. For example, with a
                // preferred eCPM of 5.0, a 6.0 entry is passed over and a 4.0 entry becomes the
                // backup unless it is a duplicate. A null loader on either side skips this test.
                if (radicalCandidate.loader != null && such.loader != null) {
                    if (radicalCandidate.loader.getEcpm() < such.loader.getEcpm()) {
                        continue;
                    }
                }
                // A candidate that AdLoadScheduler reports as a duplicate of the preferred loader
                // is never used as its backup.
                if (AdLoadScheduler.isDuplicateLoader(logTag, radicalCandidate.loader, such.loader)) {
                    continue;
                }
                adLoaderBackup = such.loader;
                break;
            }
        }
        // Slot 0 is filled only when the candidate beats the spare, so every early return leaves
        // the caller on the spare loader.
        result[0] = null;
        result[1] = adLoaderBackup;
        if (higherPricedAdLoader != null) {
            // This is an identity comparison: when the pool handed back the spare itself, nothing
            // replaces it, and the backup found by the loop is kept.
            if (higherPricedAdLoader == spareTrickLoader) {
                AdLogger2.log(logTag, StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1758610041525L) {
                    System.out.println(duration + "");
                }
                return result;
            } else {
                double radicalAdLoaderEcpm = higherPricedAdLoader.getEcpm();
                AdLogger2.log(logTag, StringDecoder.decode("") + higherPricedAdLoader.getPositionId()
                        + StringDecoder.decode("") + higherPricedAdLoader.getSourceId()
                        + StringDecoder.decode("") + radicalAdLoaderEcpm);
                // For a pre-request with an eligible spare loader, eCPM is not compared at all,
                // and control falls through to select the candidate.
                if (isFromPreRequest && spareTrickLoader != null && AdLoaderHelper.isEligible(spareTrickLoader)) {
                    AdLogger2.log(logTag, StringDecoder.decode("") + radicalAdLoaderEcpm);
                } else if (radicalAdLoaderEcpm < spareTrickPriority) {
                    AdLogger2.log(logTag, StringDecoder.decode("") + radicalAdLoaderEcpm + StringDecoder.decode("") + spareTrickPriority + StringDecoder.decode(""));
                    if (!AdLoadScheduler.isDuplicateLoader(logTag, spareTrickLoader, higherPricedAdLoader)) {
                        result[1] = higherPricedAdLoader;
                    }
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1758610041525L) {
                        System.out.println(duration + "");
                    }
                    return result;
                } else if (radicalAdLoaderEcpm == spareTrickPriority) {
                    int candidatePriority = getLoaderPriority(higherPricedAdLoader);
                    int currentPriority = getLoaderPriority(spareTrickLoader);
                    if (currentPriority >= candidatePriority) {
                        //优先使用当前广告
                        AdLogger2.log(logTag, StringDecoder.decode("") + radicalAdLoaderEcpm + StringDecoder.decode("") + higherPricedAdLoader.getSourceId() + StringDecoder.decode("") + spareTrickLoader.getSourceId() + StringDecoder.decode(""));
                        if (!AdLoadScheduler.isDuplicateLoader(logTag, spareTrickLoader, higherPricedAdLoader)) {
                            result[1] = higherPricedAdLoader;
                        }
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1758610041525L) {
                            System.out.println(duration + "");
                        }
                        return result;
                    }
                }
                // Internal callers get the loader without consuming it, so they can inspect it and
                // leave it for a later selection.
                if (!isFromInside) {
                    higherPricedAdLoader.markConsumed();
                }
                // Slot 1 here keeps the backup chosen by the loop.
                result[0] = higherPricedAdLoader;
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041525L) {
            System.out.println(duration + "");
        }
        return result;
    }


    /**
     * Returns whichever loader has the higher eCPM, tolerating nulls: a single null argument
     * yields the other loader, and two nulls yield null. On equal eCPM the first argument wins.
     */
    private static AdLoader higherPriced(AdLoader adLoader1, AdLoader adLoader2) {
        long startTime = System.currentTimeMillis();
        if ((null == adLoader2)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041525L) {
                System.out.println(duration + "");
            }

            return adLoader1;
        }

        if (null == adLoader1) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041525L) {
                System.out.println(duration + "");
            }

            return adLoader2;
        }

        if (adLoader1.getEcpm() >= adLoader2.getEcpm()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041525L) {
                System.out.println(duration + "");
            }

            return adLoader1;
        } else {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041525L) {
                System.out.println(duration + "");
            }

            return adLoader2;
        }
    }

    /**
     * 从各个缓存池中选出 eCPM 最高的加载器，并与备用加载器比较。
     * @param positionId 广告位 ID
     * @param adLoadManager 提供各缓存池的查询键
     * @param spareTrickLoader 备用加载器
     * @param isFromPreRequest 请求来自于 "预加载" 对应的流程时值为 true
     * @param isFromInside 为 true 时不标记选中的加载器
     * @return 选中的加载器，可能为 null
     */
    public static AdLoader selectBestLoader(String positionId, Account adLoadManager,
                                            AdLoader spareTrickLoader,
                                            boolean isFromPreRequest, boolean isFromInside) {
        long startTime = System.currentTimeMillis();

        // This uses the same -1.0 convention for a missing spare as selectLoaders, including the
        // tie case decided by getLoaderPriority(null) returning -1.
        double spareTrickPriority = spareTrickLoader != null ? spareTrickLoader.getEcpm() : -1.0;
        PositionConfigBean positionConfigBean = PositionCacheManager.getPositionConfigWithFallback(positionId);
        String adCacheKey = adLoadManager.getRequestKey();
        String adPoolKey = adLoadManager.getStateLabel();
        String adPreKey = adLoadManager.getStatusText();
        String adLocalKey = adLoadManager.getStateAsString();
        String logTag = Account.getLogTag(adLoadManager);
        AdLoader adPoolLoader = null;
        AdLoader adPreLoader = null;
        AdLoader adCacheLoader = null;
        AdLoader adLocalLoader = null;

        boolean highEcpmPoolEnable = HighEcpmPositionManager.getInstance().canShowPool(positionId,
                positionConfigBean);
        if (highEcpmPoolEnable) {
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            adPoolLoader = AdCachePool.getDescriptorFactory()
                                      .getLoaderWithOptions(adPoolKey, spareTrickLoader, isFromPreRequest, true);
            if (adPoolLoader != null) {
                AdLoader realAdLoader = adPoolLoader;
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }

        if (AdConfigManager.isPreloadEnabled()) { // 判断是否满足预加载要求
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            // Unlike the other pool lookups, this one does not receive the spare loader.
            adPreLoader = AdCachePool.getConfigFactory().pollMatching(adPreKey, positionId, adLoadManager.getSlotName(), isFromPreRequest);
            if (adPreLoader != null) {
                AdLoader realAdLoader = adPreLoader;
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }
        // [1]. 从常规缓存池中获取缓存
        boolean isCacheEnable = positionConfigBean != null && positionConfigBean.isEnableCache();
        if (isCacheEnable) {
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            adCacheLoader = AdCachePool.getProviderFactory().getLoaderWithOptions(adCacheKey, spareTrickLoader, isFromPreRequest, true);
            if (adCacheLoader != null) {
                AdLoader realAdLoader = adCacheLoader;
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }
        // [2]. 从广告池获取缓存
        boolean poolEnable = AdPoolManager.getInstance().canShowAd(positionId, positionConfigBean);
        if (poolEnable) {
            AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            adLocalLoader = AdCachePool.getLoaderFactory().getLoaderWithOptions(adLocalKey, spareTrickLoader, isFromPreRequest, false);
            if (adLocalLoader != null) {
                AdLoader realAdLoader = adLocalLoader;
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getSourceId());
                AdLogger2.log(logTag, StringDecoder.decode("") + realAdLoader.getEcpm());
            } else {
                AdLogger2.log(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.log(logTag, StringDecoder.decode(""));
        }

        // Because of the nesting, ties resolve in the order normal cache, high-eCPM pool, ad pool,
        // then preload. For example, if the normal cache and the high-eCPM pool both return 2.0,
        // the normal cache's loader is used.
        AdLoader higherPricedAdLoader =  higherPriced(adCacheLoader, higherPriced(adPoolLoader, higherPriced(adLocalLoader, adPreLoader)));
        //最终的有效高ecpm
        AdLoader radicalCandidate = higherPricedAdLoader;
        if (null != radicalCandidate) {
            // Returning null tells the caller to keep its spare loader. Unlike selectLoaders, this
            // method reports no backup.
            if (radicalCandidate == spareTrickLoader) {
                AdLogger2.log(logTag, StringDecoder.decode(""));

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1758610041525L) {
                    System.out.println(duration + "");
                }

                return null;
            } else {
                double radicalAdLoaderEcpm = radicalCandidate.getEcpm();
                AdLogger2.log(logTag, StringDecoder.decode("") + radicalCandidate.getPositionId()
                        + StringDecoder.decode("") + radicalCandidate.getSourceId()
                        + StringDecoder.decode("") + radicalAdLoaderEcpm);
                // As in selectLoaders, a pre-request with an eligible spare takes the candidate
                // without comparing prices.
                if (isFromPreRequest && spareTrickLoader != null && AdLoaderHelper.isEligible(spareTrickLoader)) {
                    AdLogger2.log(logTag, StringDecoder.decode("") + radicalAdLoaderEcpm);
                } else if (radicalAdLoaderEcpm < spareTrickPriority) {
                    AdLogger2.log(logTag, StringDecoder.decode("") + radicalAdLoaderEcpm + StringDecoder.decode("") +
                            spareTrickPriority + StringDecoder.decode(""));

                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1758610041525L) {
                        System.out.println(duration + "");
                    }

                    return null;
                } else if (radicalAdLoaderEcpm == spareTrickPriority) {
                    int candidatePriority = getLoaderPriority(radicalCandidate);
                    int currentPriority = getLoaderPriority(spareTrickLoader);
                    if (currentPriority >= candidatePriority) {
                        //优先使用当前广告
                        AdLogger2.log(logTag, StringDecoder.decode("") + radicalAdLoaderEcpm + StringDecoder.decode("") +
                                radicalCandidate.getSourceId() +
                                StringDecoder.decode("") + spareTrickLoader.getSourceId() + StringDecoder.decode(""));

                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1758610041525L) {
                            System.out.println(duration + "");
                        }

                        return null;
                    }
                }
                // An internal caller receives the loader without marking it consumed.
                if (!isFromInside) {
                    radicalCandidate.markConsumed();
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1758610041525L) {
                    System.out.println(duration + "");
                }

                return radicalCandidate;
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041525L) {
            System.out.println(duration + "");
        }

        // This is reached only when every enabled pool returned null.
        return null;
    }


    /**
     * isFromInside is always false here, so a returned loader is always marked consumed. Null
     * means the caller should keep currenttAdLoader.
     */
    public static AdLoader pickLoader(String positionId, Account adLoadManager,
                                      AdLoader currenttAdLoader, boolean fromPreRequest) {
        long startTime = System.currentTimeMillis();

        AdLoader selectAdLoader = selectBestLoader(positionId, adLoadManager, currenttAdLoader, fromPreRequest, false);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041525L) {
            System.out.println(duration + "");
        }

        return selectAdLoader;
    }

    /**
     * 汇总各个缓存池中的加载器，按 LoaderResultComparator 排序后返回。
     */
    public static List<AdStrategyConfig> listLoaders(@NonNull String adPositionId, int adPositionType) {
        long startTime = System.currentTimeMillis();

        PositionConfigBean positionConfigBean = PositionCacheManager.getPositionConfigWithFallback(adPositionId);

        // When the config exists, its virtual position id is used, and the fallback below is
        // skipped.
        String virtualAdPositionId = positionConfigBean != null ? positionConfigBean.getVAdPosId() : null;
        if (positionConfigBean == null) {
            // This runs only when the config is null, and then the virtual id is still null, so
            // the preloader lookup always supplies it in that case.
            if (TextUtils.isEmpty(virtualAdPositionId)) {
                virtualAdPositionId = ConfigAdPreloader.getInstance().getVAdPosId(adPositionId);
            }
        }
        // Only the normal cache is keyed by position: it uses the virtual id when it is non-empty,
        // and otherwise the real position id.
        String normalCacheKey = TextUtils.isEmpty(virtualAdPositionId) ? adPositionId : virtualAdPositionId;
        // The other three pools are keyed by the position type as a string, for example type 3
        // gives "3". The three keys are equal strings, so which variable feeds which pool makes no
        // difference.
        String adCacheKey = String.valueOf(adPositionType);
        String adPoolKey = String.valueOf(adPositionType);
        String adPreKey = String.valueOf(adPositionType);
        List<AdStrategyConfig> adCacheLoaderList = new ArrayList<AdStrategyConfig>();
        boolean enableHighPriorityPool = HighEcpmPositionManager.getInstance().canShowPool(adPositionId, positionConfigBean);
        boolean enablePreloadPool = AdConfigManager.isPreloadEnabled();
        boolean enableCache = positionConfigBean != null && positionConfigBean.isEnableCache();
        boolean enableNormalPool = AdPoolManager.getInstance().canShowAd(adPositionId, positionConfigBean);

        // The pools are appended in a fixed order: normal cache, high-eCPM pool, ad pool, preload
        // pool. Collections.sort is stable, so entries that compare equal keep this order after
        // sorting.
        if (enableCache) {
            Set<LoaderEntry> adNormalCachedLoaders = AdCachePool.getProviderFactory().getLoaderSetFiltered(normalCacheKey, true);
            addAllToList(adCacheLoaderList, adNormalCachedLoaders);
        }

        if (enableHighPriorityPool) {
            Set<LoaderEntry> adHighPriorityPoolLoaders = AdCachePool.getDescriptorFactory().getLoaderSetFiltered(adPoolKey, true);
            addAllToList(adCacheLoaderList, adHighPriorityPoolLoaders);
        }

        if (enableNormalPool) {
            Set<LoaderEntry> adNormalPoolLoaders = AdCachePool.getLoaderFactory().getLoaderSetFiltered(adPreKey, true);
            addAllToList(adCacheLoaderList, adNormalPoolLoaders);
        }


        if (enablePreloadPool) {
            Set<LoaderEntry> adPreloadLoaders = AdCachePool.getConfigFactory().getLoaderSetFiltered(adCacheKey, true);
            if (adPreloadLoaders != null) {
                // Preload entries are filtered only when shared delivery is enabled for this
                // position. Otherwise every preload entry for the position type is listed.
                if (AdConfigManager.getInstance().isSharedDeliveryEnabled(adPositionId)) {
                    for (Iterator<LoaderEntry> iterator = adPreloadLoaders.iterator(); iterator.hasNext(); ) {
                        LoaderEntry preloadloaderEntry = iterator.next();
                        // 只保留广告位 id 相同或 vid 相同的预加载项
                        boolean idEquals = !TextUtils.isEmpty(preloadloaderEntry.loader.getPositionId()) && preloadloaderEntry.loader.getPositionId().equals(adPositionId);
                        // A virtual id match needs both ids to be non-empty. For example, with
                        // position "A" and virtual id "V", an entry for position "B" with virtual
                        // id "V" is kept, while an entry for "B" without a virtual id is removed.
                        boolean vidEquals = !TextUtils.isEmpty(virtualAdPositionId) && !TextUtils.isEmpty(preloadloaderEntry.loader.getVAdPosId())
                                && preloadloaderEntry.loader.getVAdPosId().equals(virtualAdPositionId);
                        if (!idEquals && !vidEquals) {
                            // Removing through the iterator, not through the set, keeps the loop
                            // valid while it edits the set it is walking.
                            iterator.remove();
                        }
                    }
                }
            }
            // This runs even when the filtered set is null, because addAllToList treats null as
            // empty.
            addAllToList(adCacheLoaderList, adPreloadLoaders);
        }
        Collections.sort(adCacheLoaderList, new LoaderResultComparator());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041526L) {
            System.out.println(duration + "");
        }
        return adCacheLoaderList;
    }

    /**
     * Ranks a loader for eCPM ties, where a higher number wins. A non-realtime loader scores 10. A
     * realtime loader scores 9 when it is none of local, spider or local-high. Otherwise the first
     * flag that matches sets the score: local gives 8, spider gives 7 and local-high gives 6. A
     * null loader gets -1, below every real loader.
     */
    private static int getLoaderPriority(@Nullable AdLoader adLoader) {
        long startTime = System.currentTimeMillis();

        if(adLoader == null){
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041525L) {
                System.out.println(duration + "");
            }

            return -1;
        }

        boolean isLocalAd = adLoader.isLocalAd();
        boolean isSpider = adLoader.isSpider();
        boolean isLocalHighAd = adLoader.isLocalHighAd();
        boolean isRealtime = adLoader.isRealtime();

        int realtimeFlag = isRealtime ? 1 : 0;
        int notLocalFlag = isLocalAd ? 0 : 1;
        int notSpiderFlag = !isSpider ? 1 : 0;
        int notLocalHighFlag = !isLocalHighAd ? 1 : 0;
        // The bitwise AND of the four 0/1 flags is 1 only when the loader is realtime and has none
        // of the other three flags.
        int isNormalLoader = realtimeFlag & notLocalFlag & notSpiderFlag & notLocalHighFlag;
        int priority = adLoader.isRealtime() ? (isNormalLoader != 0 ? 9 :
                (isLocalAd ? 8 : (isSpider ? 7 : (isLocalHighAd ? 6 : 0)))) : 10;

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041525L) {
            System.out.println(duration + "");
        }

        return priority;
    }

    /**
     * A null or empty set leaves the list unchanged. Otherwise each entry's loader is wrapped in a
     * new AdStrategyConfig and appended in the set's iteration order.
     */
    private static void addAllToList(List<AdStrategyConfig> adLoaderList, Set<LoaderEntry> adLoaderSet) {
        long startTime = System.currentTimeMillis();

        if (adLoaderSet == null || adLoaderSet.size() == 0) {

            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041526L) {
                System.out.println(duration + "");
            }
            return;
        }
        for (LoaderEntry loaderEntry : adLoaderSet) {
            adLoaderList.add(new AdStrategyConfig(loaderEntry.loader));
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041526L) {
            System.out.println(duration + "");
        }
    }
}
