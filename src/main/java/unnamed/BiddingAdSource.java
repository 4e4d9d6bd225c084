package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class BiddingAdSource extends CsjBiddingAd {
    public BiddingAdSource(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer adContainer, String str) {
        super(context, adConfig, positionConfigItem, listener, adContainer, str);
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610034643L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        onLoadFailed(StringDecoder.decode(""));
        clearState();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610034643L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String getBidPayload() {
        long currentTimeMillis = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610034643L) {
            System.out.println(l + "");
        }
        return biddingToken;
    }
}
