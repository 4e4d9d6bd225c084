package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Picks a position's best cached loaders from its manager's loader repository. */
public final class AdLoaderSelector {

    private static final String TAG = StringDecoder.decode("");

    private AdLoaderSelector() {
    }

    /**
     * The best two loaders cached for key, other than {@code exclude} (entries may be null).
     *
     * @param withReport log what was picked
     * @param allowEmpty let the repository answer with loaders whose ads are gone
     */
    public static AdLoader[] selectLoaders(String key, Account account, @Nullable AdLoader exclude,
                                           boolean withReport, boolean allowEmpty) {
        AdLoader[] found = account != null ? account.getLoaderRepository().getLoaders(key, exclude, allowEmpty) : null;
        AdLoader[] result = new AdLoader[2];
        if (found != null) {
            System.arraycopy(found, 0, result, 0, Math.min(found.length, 2));
        }
        if (withReport) {
            AdLogger2.logDebug(TAG, key + StringDecoder.decode("") + result[0] + StringDecoder.decode("") + result[1]);
        }
        return result;
    }

    /** The best loader cached for key other than {@code exclude}, or null. */
    public static AdLoader pickLoader(String key, Account account, @Nullable AdLoader exclude, boolean withReport) {
        return selectLoaders(key, account, exclude, withReport, false)[0];
    }
}
