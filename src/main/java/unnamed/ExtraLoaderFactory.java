/*
 * Maps ad-type integers to AdLoader classes. register fills the map; createLoader reads it.
 * createLoader passes the looked-up class, with all the construction arguments, on to
 * ChannelLoaderFactory.newLoader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the loader of an ad type that any platform's config may name (AdLoaderFactory's second
 * choice, after the channel's own): the loader class registered for the item's ad type.
 */
public final class ExtraLoaderFactory {

    /**
     * ConcurrentHashMap lets registration and lookup run on different threads. It also rejects
     * null values, so registering a null class throws.
     */
    private static final Map<Integer, Class<? extends AdLoader>> LOADERS = new ConcurrentHashMap<>();

    private ExtraLoaderFactory() {
    }

    public static void register(int adType, Class<? extends AdLoader> loaderClass) {
        // A second registration for the same ad type replaces the first.
        LOADERS.put(adType, loaderClass);
    }

    /** The registered loader for the item's ad type; null when none is registered. */
    public static AdLoader createLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                        AdListener3 listener, AdContainer container, String positionTag) {
        // A null item returns null before the map is consulted.
        if (item == null) {
            return null;
        }
        // An unregistered ad type hands newLoader a null class.
        return ChannelLoaderFactory.newLoader(LOADERS.get(item.getAdType()),
                context, config, item, listener, container, positionTag);
    }
}
