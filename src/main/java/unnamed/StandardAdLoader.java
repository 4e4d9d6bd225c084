/*
 * Adapts an AdInstance to the AdLoader lifecycle. bind must supply the instance before loading;
 * after that, loadAd calls its load and showAd calls its show. The bound request is only kept so
 * getRequest can return it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The loader of an ad platform served through AdPlatformConfig: it loads and shows the ad object bound to it. */
public class StandardAdLoader extends AdLoader implements AdBinder {

    private AdInstance instance;

    private AdRequest request;

    public StandardAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdListener3 adListener, AdContainer adContainer, String positionId) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    public void bind(AdInstance instance, AdRequest request) {
        this.instance = instance;
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    @Override
    protected void loadAd() {
        // Without a bound instance the load fails at once, with code -1 and this loader's source
        // name.
        if (instance == null) {
            onLoadFailed(-1, getSourceName());
            return;
        }
        instance.load();
    }

    @Override
    protected void showAd(Activity activity) {
        // Unlike loadAd, this has no null check, so bind must have run before a show.
        instance.show(activity);
    }
}
