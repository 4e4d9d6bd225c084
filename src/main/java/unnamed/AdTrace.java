/*
 * Decides for each config item whether to drop it by reading a boolean from private preferences,
 * keyed by the item's ad platform name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The filter of the SDK's trace (debug) mode: an ad platform switched off in the trace settings
 * (the "ad_trace" preferences, platform name -> true) is left out of the chains.
 */
public class AdTrace implements AdItemFilter {

    private static final String PREFS_NAME = "ad_trace";

    @Override
    public boolean isFiltered(PositionConfigBean.PositionConfigItem item) {
        Context context = AppCore.getAppContext();
        // Without a context, an item or a platform name, nothing is filtered.
        if (context == null || item == null || item.getAdPlatform() == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An unset platform reads as false, so only platforms stored explicitly as true are
        // filtered.
        return prefs.getBoolean(item.getAdPlatform(), false);
    }
}
