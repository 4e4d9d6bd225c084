/*
 * Turns an ad position's configuration into a ranked list of ad entries, each bound to a loader,
 * and hands that list to a callback on the main thread. loadAds moves the work to a background
 * thread, where notifyResult runs buildAdItems, sortAds, assignRanks and filterAds in that order.
 * Ranking depends on the sort having put equal prices next to each other. filterAds builds one
 * LoadParams from the shared fields, asks AdLoaderFactory for a loader per entry, drops entries
 * without one and registers each kept loader with the adContext chain. positionConfig and the log
 * tag and prefix should be set before loading, since these steps read them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//广告加载管理器
public class AdLoadManager implements AdLoaderPool {

    //广告位配置
    public PositionConfigBean positionConfig;
    //广告的上下文环境
    public AdLoadChain adContext;
    /**
     * Passed to every loader through LoadParams.listener in buildLoaderParams.
     */
    public AdContext listener;
    //是否是竞价广告
    public boolean logEnabled;
    /**
     * Prepended to every Logger2 message from this manager, with logTag as the tag; both are set
     * through setLogTags.
     */
    public String logPrefix;
    public String logTag;

    //重新赋值
    @Override
    public void setPositionConfig(PositionConfigBean positionConfig) {
        long timeString = System.currentTimeMillis();

        // Only later builds see the new config; AdItems and loaders already created keep referring
        // to the old entries.
        this.positionConfig = positionConfig;
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
    }

    /**
     * The boolean argument is stored as logEnabled and ends up as LoadParams.bidMode in
     * buildLoaderParams; whether logs are written is decided by Logger2.isEnabled() instead.
     */
    public AdLoadManager(AdLoadChain adContext, PositionConfigBean element, AdContext listener, boolean logEnabled) {
        this.logEnabled = logEnabled;
        this.positionConfig = element;
        this.adContext = adContext;
        this.listener = listener;
    }

    /**
     * 设置日志标签和前缀
     */
    @Override
    public void setLogTags(String logTag, String logPrefix) {
        long timeString = System.currentTimeMillis();

        this.logPrefix = logPrefix;
        this.logTag = logTag;
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
    }

    /**
     * Builds a fresh LoadParams from adContext, the current positionConfig and listener; filterAds
     * calls it once per pass and shares the result among all loaders of that pass. The timeout is
     * read from the static Account.loadTimeoutMillis at call time.
     */
    public LoadParams buildLoaderParams() {
        long timeString = System.currentTimeMillis();

        LoadParams params = new LoadParams();
        params.positionId = adContext.placementId;
        params.context = adContext.context;
        params.request = adContext.slot;
        params.bidMode = logEnabled;
        params.config = positionConfig;
        params.listener = listener;

        params.timeout = Account.loadTimeoutMillis;
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
        return params;
    }

    /**
     * Returns at once; the callback fires later on the main thread, after notifyResult has
     * finished on a background thread.
     */
    @Override
    public void loadAds(@MainThread AdResultCallback<List<AdItem>> callback) {
        long timeString = System.currentTimeMillis();

        //在子线程中执行
        MainThreadExecutor.runOnBackground(() -> notifyResult(callback));
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
    }

    private void notifyResult(AdResultCallback<List<AdItem>> callback) {
        long timeString = System.currentTimeMillis();

        Logger2.log(logTag, logPrefix + StringDecoder.decode(""));
        // An empty config yields an empty list, which still goes through sorting and filtering and
        // reaches the callback as an empty list rather than being skipped.
        List<AdItem> result = buildAdItems();
        // 排序并计算名次
        List<AdItem> sortAds=assignRanks(sortAds(result, new EcpmComparator()));
        Logger2.log(logTag, logPrefix + StringDecoder.decode("") + sortAds.size());
        List<AdItem> filterAds = filterAds(sortAds);
        List<AdItem> files=filterAds;
        // 在UI线程中回调结果
        MainThreadExecutor.runOnMainThread(() -> {
            long startTime = System.currentTimeMillis();

            callback.onResult(files);
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1758610041523L) System.out.println(endTime + "");

        });
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
    }

    /**
     * Wraps each config entry in a new AdItem, keeping config order; a null or empty ad config
     * gives an empty list, but positionConfig itself must be non-null.
     */
    @Override
    public List<AdItem> buildAdItems() {
        long timeString = System.currentTimeMillis();

        List<AdItem> configItems = new ArrayList<>();

        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        if (adConfig != null && adConfig.size() > 0) {
            for (PositionConfigBean.PositionConfigItem adConfigBean : adConfig) {
                AdItem configItem = new AdItem();
                configItem.configItem = adConfigBean;
                configItems.add(configItem);
            }
        }
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
        return configItems;
    }

    /**
     * Gives dense ranks over a list already sorted by price. For example, prices 5.0, 5.0 and 3.0
     * get ranks 1, 1 and 2. The -999 start value makes the first item rank 1 unless its price is
     * exactly -999. Items are changed in place and the same list is returned.
     */
    @Override
    public List<AdItem> assignRanks(List<AdItem> filesList) {
        long timeString = System.currentTimeMillis();

        int rank = 0; // 用于记录当前的名次
        double previousEcpmPrice = -999; // 用于记录前一个广告项的价格
        for (AdItem file : filesList) {
            double ecpmPrice = file.configItem.getEcpmPrice();
            if (previousEcpmPrice != ecpmPrice) {
                // 如果当前广告项的价格与前一个不同，则名次加1
                rank++;
            }
            file.rank = rank; // 赋值名次到广告项中

            // The guard avoids building the concatenated message when logging is off.
            if (Logger2.isEnabled()) {
                Logger2.log(logTag, logPrefix + StringDecoder.decode("")
                        + file.configItem.getAdId() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + rank);
            }

            previousEcpmPrice = ecpmPrice; // 更新前一个广告项的价格
        }
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
        return filesList;
    }

    /**
     * Runs the loader factory over the ranked items and keeps only those that got a loader,
     * preserving the sorted order and the ranks already assigned.
     */
    @Override
    public List<AdItem> filterAds(List<AdItem> orders) {
        long timeString = System.currentTimeMillis();

        Logger2.log(logTag, logPrefix + StringDecoder.decode(""));
        List<AdItem> tempList = new ArrayList<>();

        //广告配置策略
        AdConfig2.PositionStrategy strategy = AdConfigManager.getInstance().getStrategy(adContext.getLevel());
        // Tracing is optional; when it is disabled, null is passed on to prepareLoader as the
        // filter.
        AdTrace trace = AppConfig.isTraceEnabled() ? new AdTrace() : null;

        // One tagger per pass, built from the chain's ad type, marks each accepted loader.
        AdLoaderTagger tagger = new AdLoaderTagger(adContext.getAdType());
        //判断是否有广告加载器被拦截
        boolean contains = false;
        //广告加载的构造参数
        LoadParams params = buildLoaderParams();
        //遍历排序拿到的列表
        for (AdItem ad : orders) {
            //构建广告加载器
            AdLoaderFactory.AdResult build = prepareLoader(ad.configItem, strategy, params, trace);
            //记录是否被拦截
            contains |= build.blocked;
            //广告加载器
            AdLoader loader = build.loader;
            // Entries without a loader are dropped here, whether blocked or not, so the ranks in
            // the output may have gaps, e.g. 1, 3.
            if (loader == null) {
                continue;
            }
            //广告加载器绑定广告数据
            bindLoader(ad, loader);
            tempList.add(ad);
            tagger.tagLoader(loader);
            // Each kept loader is also appended to the shared adContext chain, so each call of
            // filterAds adds a new set of loaders to it.
            adContext.appendLoader(loader);
        }
        //有广告加载器被拦截时上报
        if (contains) {
            // Sends at most one tracking event per pass, however many loaders were blocked.
            AdTrackUtils.track(AppConfig.getAppContext(), StringDecoder.decode(""));
        }
        //判断日志模块
        if (Logger2.isEnabled() && tempList.size() > 0) {
            // Reads ad.loader, which bindLoader set for every item that was added to tempList.
            for (AdItem ad : tempList) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decode("") +
                        ad.configItem.getAdId() + StringDecoder.decode("") + ad.loader.getAdType() + StringDecoder.decode("") + ad.loader.rank + StringDecoder.decode(""));
            }
        }
        //关于不管增减改，都不允许。只能查看
        List<AdItem> result = Collections.unmodifiableList(tempList);
        logList(result);
        long TimeEnd=System.currentTimeMillis()-timeString;
        if (TimeEnd>1758610041523L){
            System.out.println(TimeEnd+"");
        }
        return result;
    }

    //打印加载器列表日志
    public void logList(List<AdItem> list) {
        long timeString = System.currentTimeMillis();

        Logger2.log(logTag, logPrefix + StringDecoder.decode(""));
        long xx=System.currentTimeMillis()-timeString;
        if (xx>1758610041523L){
            System.out.println(xx+"");
        }
    }

    /**
     * 构建加载器
     *
     * @param configItem 配置item
     * @param strategy   配置仓库策略
     * @param params     配置加载参数
     * @param filter     过滤
     * @return 返回加载器
     */
    public AdLoaderFactory.AdResult prepareLoader(PositionConfigBean.PositionConfigItem configItem, AdConfig2.PositionStrategy strategy, LoadParams params, @Nullable AdItemFilter filter) {
        // Returns the factory result unchanged in both branches; the only difference is that a
        // missing loader with a non-empty message gets logged.
        long timeString = System.currentTimeMillis();
        AdLoaderFactory.AdResult build = AdLoaderFactory.fetchAd(params, configItem, strategy, filter);

        AdLoader loader = build.loader;
        if (loader == null) {
            if (!TextUtils.isEmpty(build.message)) {
                Logger2.log(logTag, logPrefix + build.message);
            }
            long xx=System.currentTimeMillis()-timeString;
            if (xx>1758610041523L){
                System.out.println(xx+"");
            }
            return build;
        }
        long xx=System.currentTimeMillis()-timeString;
        if (xx>1758610041523L){
            System.out.println(xx+"");
        }
        return build;
    }

    /**
     * Copies the item's rank onto the loader and links the loader back to the item; the debug log
     * in filterAds reads both.
     */
    public void bindLoader(AdItem ad, AdLoader loader) {
        long timeString = System.currentTimeMillis();
        //把名次也赋值进去
        loader.rank = ad.rank;
        //广告加载器绑定广告数据
        ad.loader = loader;
        long xx=System.currentTimeMillis()-timeString;
        if (xx>1758610041523L){
            System.out.println(xx+"");
        }
    }

    /**
     * Holds no state and orders items by eCPM price, highest first.
     */
    public static final class EcpmComparator implements Comparator<AdItem> {
        @Override
        public int compare(AdItem o1, AdItem o2) {
            long timeString = System.currentTimeMillis();

            int i = compareEcpm(o1, o2);
            long xx=System.currentTimeMillis()-timeString;
            if (xx>1758610041523L){
                System.out.println(xx+"");
            }
            return i;
        }

        public int compareEcpm(AdItem o1, AdItem o2) {
            long timeString = System.currentTimeMillis();

            double a = o1.configItem.getEcpmPrice();
            double b = o2.configItem.getEcpmPrice();
            // The identity check returns 0 for the same item. Otherwise prices 2.5 vs 1.0 give -1,
            // so the higher price comes first, and equal prices give 0, which leaves their order
            // to the stable Collections.sort.
            if (o1 == o2) {
                long xx=System.currentTimeMillis()-timeString;
                if (xx>1758610041523L){
                    System.out.println(xx+"");
                }
                return 0;
            }
            int i = a > b ? -1 : a < b ? 1 : 0;
            long xx=System.currentTimeMillis()-timeString;
            if (xx>1758610041523L){
                System.out.println(xx+"");
            }
            return i;

        }
    }

    /**
     * Sorts the given list in place with a new EcpmComparator and returns that same list, so the
     * list must be mutable; assignRanks depends on this descending order.
     */
    @Override
    public List<AdItem> sortAds(List<AdItem> orders, Comparator<AdItem> comparator) {
        long timeString = System.currentTimeMillis();

        Collections.sort(orders, new EcpmComparator());
        long xx=System.currentTimeMillis()-timeString;
        if (xx>1758610041523L){
            System.out.println(xx+"");
        }
        return orders;
    }
}
