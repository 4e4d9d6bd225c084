/*
 * A null return means the network has no loader for the item; callers pass the position's id and
 * container along with the item.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Makes the loader of one ad network for a position's config item (null when it has none). */
public interface AdLoaderProviderContract {

    AdLoader createAdLoader(Context context, AdConfig adAppConfig, PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdListener3 adListener, AdContainer adContainer, String positionId);
}
