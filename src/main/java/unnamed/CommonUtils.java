/*
 * Stateless static helpers: device strings from Build and TelephonyManager, display size and
 * orientation worked out from a rotation constant by the private rotated helper, and two ways of
 * folding one JSONObject into another. The JSON helpers differ in depth and in failure. mergeJson
 * recurses into objects present on both sides and throws JSONException. copyJson replaces whole
 * values and swallows the exception.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The device facts the SDK's events carry, and the JSON merges they are built with. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The device's maker, model and Android version. */
    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** "landscape" or "portrait", from the display's size in its natural orientation and its rotation. */
    public static String getDisplayOrientation(int rotation, int width, int height) {
        int[] size = rotated(rotation, width, height);
        return size[0] > size[1] ? "landscape" : "portrait";
    }

    /** The display's width x height as it is turned now. */
    public static String getDisplayResolution(int rotation, int width, int height) {
        int[] size = rotated(rotation, width, height);
        return size[0] + "x" + size[1];
    }

    /**
     * Swaps width and height for a quarter turn and keeps them for any other value. Example: 1080
     * × 2340 at ROTATION_90 gives 2340 × 1080, so getDisplayOrientation returns "landscape" and
     * getDisplayResolution returns "2340x1080".
     */
    private static int[] rotated(int rotation, int width, int height) {
        boolean quarterTurn = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        return quarterTurn ? new int[]{height, width} : new int[]{width, height};
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /** The SIM's operator code (MCC+MNC), or "" when there is none. */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = context != null ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        String operator = tm != null ? tm.getSimOperator() : null;
        return operator != null ? operator : "";
    }

    /** Puts every key of {@code from} into {@code into}; nested objects are merged key by key. */
    public static void mergeJson(JSONObject from, JSONObject into) throws JSONException {
        if (from == null || into == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = from.get(key);
            Object existing = into.opt(key);
            // Recurses only when both sides hold objects, merging into the existing nested object
            // in place; otherwise the incoming value wins, even an array replacing an object.
            // Example: {"a":{"x":1}} merged into {"a":{"y":2}} gives {"a":{"x":1,"y":2}}, where
            // copyJson would give {"a":{"x":1}}.
            if (value instanceof JSONObject && existing instanceof JSONObject) {
                mergeJson((JSONObject) value, (JSONObject) existing);
            } else {
                into.put(key, value);
            }
        }
    }

    /** Puts every key of {@code from} into {@code into}, replacing what was there. */
    public static void copyJson(JSONObject from, JSONObject into) {
        if (from == null || into == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        // A JSONException stops the loop part way, so keys already copied stay in into and the
        // rest are skipped.
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                into.put(key, from.opt(key));
            }
        } catch (JSONException e) {
            // a value JSON can't hold (a non-finite number) ends the copy
        }
    }

    /** Puts every key of the JSON text {@code from} (nothing when it is empty) into {@code into}. */
    public static void mergeJson(String from, JSONObject into) throws JSONException {
        // Null or empty text merges nothing; text that isn't a JSON object throws JSONException
        // from the constructor before into is touched.
        if (from != null && !from.isEmpty()) {
            mergeJson(new JSONObject(from), into);
        }
    }

    /** This device's id, as the SDK's request parameters carry it. */
    public static String getDeviceId() {
        return DeviceParams.getDeviceId(AppCore.getAppContext());
    }

    /** The screen's width in its natural orientation. */
    public static int getScreenWidth(int rotation, int width, int height) {
        // Returns the same number as the first part of getDisplayResolution for the same
        // arguments.
        return rotated(rotation, width, height)[0];
    }

    /** The screen's height in its natural orientation. */
    public static int getScreenHeight(int rotation, int width, int height) {
        return rotated(rotation, width, height)[1];
    }
}
