/*
 * Exposes two JavaScript-callable methods. One loads a URL taken from its argument into the web
 * view held by the current top activity. The other adds a count to WallPaperModuleHelper's
 * counter.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talratra.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {

    @JavascriptInterface
    public void moveIntegral(JSONObject jsonObject) throws JSONException {
        Activity topActivity = ActivityUtils.getTopActivity();
        String url = jsonObject.optString(StringDecoder.decode(""));
        // optString returns "" for a missing field, so an absent or empty URL does nothing.
        if (!StringUtils.isEmpty(url)) {
            try {
                // Reach the top activity's web view through reflection
                final Field declaredField = topActivity.getClass().getDeclaredField(StringDecoder.decode(""));
                declaredField.setAccessible(true);
                final Object o = declaredField.get(topActivity);
                // Any value that is not an ObservableWebView is ignored.
                if (o instanceof ObservableWebView) {
                    ((ObservableWebView) o).loadUrl(url);
                }
            }catch (Exception e){
                e.printStackTrace();

            }
        }
    }

    @JavascriptInterface
    public void rewardFreeChance(JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric field gives 0, which is still passed to addToCount.
        int count = jsonObject.optInt(StringDecoder.decode(""),0);
        WallPaperModuleHelper.INSTANCE.addToCount(count);
    }




}
