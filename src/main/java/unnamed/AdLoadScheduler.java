/*
 * Schedules ad loads from static shared state: a primary and a secondary quota and an optional
 * target count, all held in atomic integers. fillPool walks a set of loader entries and hands live
 * ones to activateLoader, up to the chosen quota. onLoadResult hands one more loader to
 * activateLoader per result, but only once the quotas are set and neither is 0. When the account
 * flag is on and the reported loader is showing, onLoadResult first reprices it through
 * dispatchRequest against the strongest competing loaders. setQuotas must run before anything
 * loads, because both quotas start at 0 and the target stays null until setTargetCount.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoadScheduler {

    private static final String TAG = StringDecoder.decode("");

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 0;

    private static final int FLAG_IDLE = 0;
    private static final int UNSET = -1;

    /**
     * Stays null until the first setTargetCount call; readers copy it to a local and treat null as
     * no target.
     */
    private static AtomicInteger sTargetCount = null;
    /**
     * A value of -1 in both quotas marks them unset, and 0 in either blocks all activation; both
     * start at 0, so nothing loads before setQuotas.
     */
    private static final AtomicInteger sPrimaryQuota = new AtomicInteger(0);
    private static final AtomicInteger sSecondaryQuota = new AtomicInteger(0);

    static {
        // Runs once when the class is first initialised, before any of its static methods
        // executes.
        Bootstrap.init(StringDecoder.decode(""), 2);
    }

    /**
     * 将加载器填入加载池
     */
    public static void fillPool(Set<LoaderEntry> entried, boolean isPrimary) {
        // Null or empty input is only logged, and the quotas are left untouched.
        if ((entried == null) || (entried.size() < 1)) {
            AdLogger2.log(TAG, StringDecoder.decode(""));
            return;
        }

        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + entried.toString());
        }

        // Loads only when quotas are set and neither is 0; a single -1 quota does not count as
        // unset, so it reaches the quota < 1 check below and stops there.
        if (!isUnset() && !isQuotaExhausted()) {
            // The flag only picks which quota caps this pass; the quota is read, not decremented,
            // so repeated calls each get the full cap.
            int quota = isPrimary ? sPrimaryQuota.get() : sSecondaryQuota.get();
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(TAG, StringDecoder.decode("") + quota + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            if (quota < 1) {
                if (AppCore.isDebugEnabled()) {
                    AdLogger2.log(TAG, StringDecoder.decode("") + quota + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode("")));
                }
                return;
            }

            int loaded = 0;
            for (LoaderEntry entry : entried) {
                // Entries that are null or whose time is up are skipped without using up quota.
                if ((entry == null) || entry.checkTimeUp()) {
                    if (AppCore.isDebugEnabled()) {
                        AdLogger2.log(TAG, StringDecoder.decode("") + loaded + StringDecoder.decode("") + (entry != null ? entry.toString() : StringDecoder.decode("")));
                    }
                    continue;
                }
                AdLoader loader = entry.loader;
                if ((loader == null) || loader.isDestroyed()) {
                    if (AppCore.isDebugEnabled()) {
                        AdLogger2.log(TAG, StringDecoder.decode("") + loaded + StringDecoder.decode(""));
                    }
                    continue;
                }
                if (AppCore.isDebugEnabled()) {
                    logLoader(StringDecoder.decode(""), loader, loader.getSessionId());
                }
                // Post-increment passes the zero-based slot, then counts it: with quota 2 the
                // first live entry gets index 0 (loaded 1) and the second gets index 1 (loaded 2),
                // and the loop breaks. A loader that activateLoader then refuses, for example by
                // source name, still counts toward the quota.
                activateLoader(loader, loaded++);
                if (loaded >= quota) {
                    if (AppCore.isDebugEnabled()) {
                        AdLogger2.log(TAG, StringDecoder.decode(""));
                    }
                    break;
                }
            }
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(TAG, StringDecoder.decode(""));
            }
        } else {
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(TAG, StringDecoder.decode("") + sPrimaryQuota.get() + StringDecoder.decode("") + sSecondaryQuota.get());
            }
        }
    }

    /**
     * 当前是否为追加数量的状态
     */
    public static boolean isTargetActive() {
        // Reads the field once, so the null check and the value come from the same reference; a
        // count of 0 or below counts as inactive.
        AtomicInteger target = sTargetCount;
        boolean active = (target != null) && (target.get() > 0);
        return active;
    }

    /**
     * 是否有一项配额为0
     */
    public static boolean isQuotaExhausted() {
        // True in the initial state, since both quotas start at 0; -1 values are not treated as
        // exhausted here.
        boolean exhausted = (sPrimaryQuota.get() == 0) || (sSecondaryQuota.get() == 0);
        return exhausted;
    }

    /**
     * 目标需求数量为双格式刷新
     */
    public static boolean isDualMode() {
        AtomicInteger target = sTargetCount;
        // Only an exact target of 2 counts; a null target gives false.
        boolean dual = (target != null) && (target.get() == 2);
        return dual;
    }

    /**
     * 根据当前展示状态刷新最优广告
     *
     * @param presentLoader 当前展示的广告
     */
    private static void dispatchRequest(Account wd, AdLoader presentLoader) {
        // Without an account there is nothing to compare against, so the bidding price is left as
        // it is.
        if (wd == null) {
            return;
        }
        // Loaders with bidding disabled keep their current bidding price.
        if (presentLoader.isBiddingDisabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        String positionKey = wd.getPositionTag();
        String positionName = wd.getAdPosName();
        logLoader(StringDecoder.decode(""), presentLoader, positionName);

        AdLoader localLoarder = null;
        AdLoader libLoader = null;
        // Both this array and the bidding array are read at slots 0 and 1, and slot 1 may be null.
        AdLoader[] adLoaderArray = LoaderFactory2.selectLoaders(positionKey, wd, null, true, true);
        if (adLoaderArray != null && adLoaderArray[0] != null) {
            localLoarder = adLoaderArray[0];
            logLoader(StringDecoder.decode(""), adLoaderArray[0], positionName);
            logLoader(StringDecoder.decode(""), adLoaderArray[1], positionName);

            // If any candidate outranks the showing ad by eCPM, nothing is repriced.
            if (adLoaderArray[0].getEcpm() > presentLoader.getEcpm()) {
                //高于展示广告权重时不会走任何逻辑
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }

            // libLoader holds the strongest rival: when the top local loader is the showing ad
            // itself or a duplicate of it, the runner-up takes its place.
            if (adLoaderArray[0].equals(presentLoader) || isDuplicateLoader(StringDecoder.decode(""), presentLoader, adLoaderArray[0])) {
                libLoader = adLoaderArray[1];
            } else {
                libLoader = adLoaderArray[0];
            }
            logLoader(StringDecoder.decode(""), adLoaderArray[1], positionName);
        }

        // Bidding candidates replace the local rival only when their eCPM is higher, so libLoader
        // ends up as the higher of the two sources.
        if (wd.getLoaderRepository() instanceof Descriptor) {
            Descriptor bidding = (Descriptor) wd.getLoaderRepository();
            AdLoader[] biddingLoaders = bidding.getLoaders(wd.getRequestKey(), null, true);
            if (biddingLoaders != null && biddingLoaders[0] != null) {
                logLoader(StringDecoder.decode(""), biddingLoaders[0], positionName);
                logLoader(StringDecoder.decode(""), biddingLoaders[1], positionName);

                if (biddingLoaders[0].getEcpm() > presentLoader.getEcpm()) {
                    //高于展示广告权重时不会走任何逻辑
                    AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }

                if (!biddingLoaders[0].equals(presentLoader)) {
                    if (libLoader == null || libLoader.getEcpm() < biddingLoaders[0].getEcpm()) {
                        if (isDuplicateLoader(StringDecoder.decode(""), presentLoader, biddingLoaders[0])) {
                            libLoader = biddingLoaders[1];
                        } else {
                            libLoader = biddingLoaders[0];
                        }
                    }
                } else {
                    // When the top bidding loader is the showing ad, its runner-up is the
                    // competitor instead.
                    if (biddingLoaders[1] != null
                            && (libLoader == null
                            || libLoader.getEcpm() < biddingLoaders[1].getEcpm())
                    ) {
                        libLoader = biddingLoaders[1];
                    }
                }
            }
        }
        logLoader(StringDecoder.decode(""), libLoader, positionName);
        // With no rival, the showing ad bids its own eCPM.
        if (libLoader == null) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + presentLoader.getEcpm());
            presentLoader.setBiddingPrice(presentLoader.getEcpm());
        } else {
            // Adds 1 to the rival's real eCPM in BigDecimal to avoid binary rounding noise, then
            // caps the result at the showing eCPM: a rival of 6.5 against a showing ad of 10 gives
            // 7.5, and a rival of 9.5 against 10 gives min(10, 10.5) = 10.
            double highestPrice = BigDecimal.valueOf(libLoader.getRealEcpm())
                    .add(BigDecimal.valueOf(1.0))
                    .doubleValue();
            double newPrice = Math.min(presentLoader.getEcpm(), highestPrice);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + newPrice);
            presentLoader.setBiddingPrice(newPrice);
        }
    }

    public static void setTargetCount(int count) {
        // The counter is created on the first call and reused afterwards; the set below also
        // covers that first call.
        if (sTargetCount == null) {
            sTargetCount = new AtomicInteger(count);
        }
        sTargetCount.set(count);
        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + count);
        }
    }

    public static void onLoadResult(Account wd, AdLoader loader) {
        // Only loaders whose ad source carries the fixed source name are handled; all others are
        // ignored completely.
        if ((loader == null) || (loader.getAdSource() == null) || !StringDecoder.decode("").equals(loader.getAdSource().getSourceName())) {
            return;
        }

        if (wd != null) {
            // Repricing happens only for showing loaders of flagged accounts; a null account skips
            // straight to activation.
            if (wd.isFlagOne()) {
                if (loader.isShowing()) {
                    dispatchRequest(wd, loader);
                } else {
                    logLoader(StringDecoder.decode(""), loader, "");
                }
            } else if (AppCore.isDebugEnabled()) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + wd.isFlagOne());
            }
        }

        if (isUnset() || isQuotaExhausted()) {
            return;
        }
        // UNSET as the index marks a single activation outside the fillPool loop, and it only
        // shows up in log text.
        activateLoader(loader, UNSET);
    }

    private static void logLoader(String msg, AdLoader loader, String mixer) {
        // Null loaders are skipped silently, so callers may pass array slots that can be empty.
        if (loader == null) {
            return;
        }
        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + msg + StringDecoder.decode("") + (loader.getAdSource() != null ? loader.getAdSource().getSourceName() : StringDecoder.decode(""))
                    + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdStyle() + StringDecoder.decode("") + loader.getPriority() + StringDecoder.decode("")
                    + loader.getWeight() + StringDecoder.decode("") + loader.getLoadStatus() + StringDecoder.decode("") + loader.getSessionId() + StringDecoder.decode("") +
                    mixer
            );
        }
    }

    /**
     * Reports a duplicate only when a target count is active and both loaders carry the fixed
     * source name with bidding enabled; any null loader or ad source gives false, and mark is only
     * the log tag.
     */
    public static boolean isDuplicateLoader(String mark, AdLoader nLoader, AdLoader oLoader) {
        if (isTargetActive()
                && (nLoader != null) && (nLoader.getAdSource() != null)) {
            String flag = nLoader.getAdSource().getSourceName();
            if (StringDecoder.decode("").equals(flag)
                    && !nLoader.isBiddingDisabled()
                    && (oLoader != null) && (oLoader.getAdSource() != null)) {
                String ocls = oLoader.getAdSource().getSourceName();
                if (StringDecoder.decode("").equals(ocls) && !oLoader.isBiddingDisabled()) {
                    if (AppCore.isDebugEnabled()) {
                        AdLogger2.log(mark, StringDecoder.decode(""));
                    }
                    return true;
                }
                if (AppCore.isDebugEnabled()) {
                    AdLogger2.log(mark, StringDecoder.decode("") + ocls);
                }
            }
        }

        return false;
    }

    /**
     * Starts a load only for a live loader whose ad source has the fixed source name; index is
     * used only in log messages.
     */
    public static void activateLoader(AdLoader loader, int index) {
        if ((loader == null) || loader.isDestroyed() || (loader.getAdSource() == null)) {
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
            }
            return;
        }
        if (!StringDecoder.decode("").equals(loader.getAdSource().getSourceName())) {
            if (AppCore.isDebugEnabled()) {
                AdLogger2.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode("") + loader.getAdSource().getSourceName());
            }
            return;
        }
        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
        }
        loader.startLoad();
    }

    public static boolean isUnset() {
        // Both quotas must be -1; mixed values such as -1 and 3 are neither unset nor exhausted.
        boolean unset = (sPrimaryQuota.get() == UNSET) && (sSecondaryQuota.get() == UNSET);
        return unset;
    }

    public static void setQuotas(int primary, int secondary) {
        // Values are stored as given with no range check: -1 for both marks the quotas unset, and
        // 0 in either stops all activation.
        sPrimaryQuota.set(primary);
        sSecondaryQuota.set(secondary);
        if (AppCore.isDebugEnabled()) {
            AdLogger2.log(TAG, StringDecoder.decode("") + sPrimaryQuota.get() + StringDecoder.decode("") + sSecondaryQuota.get());
        }
    }
}
