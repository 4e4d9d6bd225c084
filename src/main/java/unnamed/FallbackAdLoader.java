/*
 * An AdLoader whose load fails at once and whose show does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The loader a position gets when no ad platform can make one for its config item:
 * it loads no ad and reports the failure, so that the chain goes on to its next loader.
 */
public class FallbackAdLoader extends AdLoader {

    public FallbackAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem item,
                            AdListener3 listener, AdContainer container, String positionId) {
        super(context, adConfig, item, listener, container, positionId);
    }

    @Override
    protected void loadAd() {
        // Fails synchronously on every load, with code -1 and a message that names
        // getSourceName(), so no ad ever becomes ready.
        onLoadFailed(-1, "no ad loader for " + getSourceName());
    }

    /**
     * Left empty because a loader that never loads has nothing to show.
     */
    @Override
    protected void showAd(Activity activity) {
    }
}
