/*
 * A CsjBiddingAd subclass used only to supply a bid payload. getBidPayload asks the TTAdSdk ad
 * manager for a bidding token for the slot built by buildAdSlot. loadAd reports a load failure at
 * once and clears state, and showAd does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class BiddingAdSource extends CsjBiddingAd {
    public BiddingAdSource(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer container, String str) {
        super(context, adConfig, positionConfigItem, listener, container, str);
    }

    @Override
    public void showAd(Activity activity) {
    }

    @Override
    public void loadAd() {
        onLoadFailed(StringDecoder.decode(""));
        clearState();
    }

    @Override
    public String getBidPayload() {
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
        return biddingToken;
    }
}
