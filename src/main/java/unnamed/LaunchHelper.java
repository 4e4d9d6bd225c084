/*
 * Routes a launch JSON string to the first handler that accepts it. Two optional static methods
 * are looked up by reflection once, at class load, and HandleDoLaunch.launch is the last resort.
 * Before dispatching, handleLaunch reads a nested object to record a pending value and a tag, and
 * it may open the configured guide activity. The other helpers build the launch JSON and copy link
 * data into Intent extras under decoded key names.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {
    private static Method sCallbackLaunch;
    private static Method sLaunch;

    static {
        try {
            // If the lookup fails, sLaunch stays null, and handleLaunch then treats this handler
            // as not having handled the launch.
            sLaunch = Class.forName(StringDecoder.decode("")).getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {
            // Optional launcher is not available.
        }
        try {
            sCallbackLaunch = Class.forName(StringDecoder.decode("")).getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e2) {
            // Optional launcher is not available.
        }
    }

    public static String buildJson(String linkUrl, String extId) {
        JSONObject launchJson = new JSONObject();
        try {
            launchJson.put(StringDecoder.decode(""), linkUrl);
            // extId must itself be JSON object text; otherwise the exception is printed and the
            // object keeps only the entry put before it.
            launchJson.put(StringDecoder.decode(""), new JSONObject(extId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = launchJson.toString();
        return result;
    }

    public static void putStringExtras(Intent intent, String linkUrl, String value) {
        // Nothing is added without an intent and a non-empty link, and the second extra is added
        // only when value is non-empty.
        if (intent == null || TextUtils.isEmpty(linkUrl)) {
            return;
        }
        intent.putExtra(StringDecoder.decode(""), linkUrl);
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(StringDecoder.decode(""), value);
        }
    }

    public static void addJsonExtra(Intent intent, JSONObject jsonObject) {
        if (intent != null && jsonObject != null) {
            // optString returns an empty string when the key is absent, so the extra is still put.
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
        }
    }

    public static void handleLaunch(Context context, String launchUrl) {
        boolean handled = false;
        try {
            // Any failure in this block skips the pending-state setup, but the dispatch below
            // still runs.
            JSONObject json = new JSONObject(launchUrl);
            JSONObject launchObj = json.optJSONObject(StringDecoder.decode(""));
            if (launchObj != null) {
                String pendingStage = launchObj.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pendingStage)) {
                    AppCore.setPendingValue(pendingStage);
                }
                String tag = launchObj.optString(StringDecoder.decode(""));
                UroiStatReporter.setPendingTag(tag);
                boolean shouldPrompt = launchObj.optBoolean(StringDecoder.decode(""), false);
                // The guide opens only when the flag is true and both the params and the class are
                // non-null; NEW_TASK lets a non-Activity context start it.
                if (shouldPrompt && AppCore.getParams() != null && AppCore.getParams().getGuideActivityClass() != null) {
                    Intent guideIntent = new Intent(context, AppCore.getParams().getGuideActivityClass());
                    guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(guideIntent);
                }
            }
        } catch (Exception e) {
            // Malformed launch data is ignored.
        }
        try {
            if (sLaunch != null) {
                // Any exception during the call, including unboxing a null return, counts as not
                // handled.
                handled = ((Boolean) sLaunch.invoke(null, context, launchUrl)).booleanValue();
            }
        } catch (Exception e2) {
            handled = false;
        }
        if (!handled) {
            try {
                if (sCallbackLaunch != null) {
                    handled = ((Boolean) sCallbackLaunch.invoke(null, context, launchUrl)).booleanValue();
                }
            } catch (Exception e3) {
                // Fall back to the default launch below.
            }
        }
        // The default launcher runs only when neither reflective handler returned true.
        if (!handled) {
            HandleDoLaunch.launch(context, launchUrl);
        }
    }
}
