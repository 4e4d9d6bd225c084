/*
 * Keeps a static registry from "platform:adType" keys to AdLoader subclasses and builds a new
 * loader for a position config item by reflection. Every failure ends as null, so callers must
 * handle a null loader: a null item, a missing registration, or a constructor that is absent or
 * throws.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the loader of an ad network's own channel (AdLoaderFactory's first choice): the loader class
 * registered for the item's platform and ad type, built with AdLoader's constructor.
 */
public final class ChannelLoaderFactory {

    /**
     * A ConcurrentHashMap, so register and lookup may run on different threads; registering the
     * same key again replaces the earlier class.
     */
    private static final Map<String, Class<? extends AdLoader>> LOADERS = new ConcurrentHashMap<>();

    private ChannelLoaderFactory() {
    }

    public static void register(String platform, int adType, Class<? extends AdLoader> loaderClass) {
        // For platform "x" and ad type 3 the key is "x:3"; createLoader must build the identical
        // string from the item for the lookup to find it.
        LOADERS.put(platform + ":" + adType, loaderClass);
    }

    /** The registered loader for the item's platform and ad type; null when none is registered. */
    public static AdLoader createLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                        AdListener3 listener, AdContainer container, String positionTag) {
        if (item == null) {
            return null;
        }
        return newLoader(LOADERS.get(item.getAdPlatform() + ":" + item.getAdType()),
                context, config, item, listener, container, positionTag);
    }

    static AdLoader newLoader(Class<? extends AdLoader> loaderClass, Context context, AdConfig config,
                              PositionConfigBean.PositionConfigItem item, AdListener3 listener,
                              AdContainer container, String positionTag) {
        if (loaderClass == null) {
            return null;
        }
        try {
            // Only a public constructor taking exactly these six types, in this order, is found. A
            // class without one, or whose constructor throws, is logged and yields null.
            Constructor<? extends AdLoader> constructor = loaderClass.getConstructor(Context.class, AdConfig.class,
                    PositionConfigBean.PositionConfigItem.class, AdListener3.class, AdContainer.class, String.class);
            return constructor.newInstance(context, config, item, listener, container, positionTag);
        } catch (ReflectiveOperationException e) {
            AdLogger2.logError(null, loaderClass.getName() + ": " + e);
            return null;
        }
    }
}
