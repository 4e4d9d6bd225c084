/*
 * A splash adapter that takes all its behaviour from InterstitialAdWrapper2. It only passes its
 * constructor arguments up and then replaces the inherited logPrefix.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class SplashAdAdapterV2 extends InterstitialAdWrapper2 {
    public SplashAdAdapterV2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem configItem, AdListener3 adDataRef, AdContainer adContainer, String positionId) {
        super(context, adConfig, configItem, adDataRef, adContainer, positionId);
        logPrefix = StringDecoder.decode("");
    }

}
