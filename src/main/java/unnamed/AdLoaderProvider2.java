/*
 * Builds an AdLoader for one ad position. It reads the source from the app config and the ad type
 * from the position item. A source other than the single accepted one gets a warning and a null
 * result. Otherwise every argument goes to AdLoaderFactory, and a failure is logged when the
 * factory returns null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器提供者的实现类
 */
public class AdLoaderProvider2 implements AdLoaderProviderContract {

    private static final String tag = StringDecoder.decode("");

    @Override
    public AdLoader createAdLoader(Context context, AdConfig adAppConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String positionId) {
        // Defaults hold when the config or the position item is null; the ad type is only used in
        // the failure log.
        String adSource = "";
        if (null != adAppConfig) {
            adSource = adAppConfig.getSource();
        }
        int adType = -1;
        if (null != positionConfigItem) {
            adType = positionConfigItem.getAdType();
        }
        String title = StringDecoder.decode("") + positionId + StringDecoder.decode("");
        if (!adSource.equalsIgnoreCase(StringDecoder.decode(""))) {
            Logger2.logWarning(title, StringDecoder.decode("") + adSource + StringDecoder.decode(""));
            return null;
        }
        AdLoader adLoader = AdLoaderFactory.createLoader(context, adAppConfig, positionConfigItem, adListener, adContainer, positionId);
        if (null == adLoader) {
            Logger2.logFailure(title, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }
        return adLoader;
    }
}
