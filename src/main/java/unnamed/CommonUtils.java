package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Device facts and JSON helpers of the SDK's event reports. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The system's name and version. */
    public static String getSystemInfo() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** Whether the screen, as rotated, is portrait or landscape. */
    public static String getDisplayOrientation(int rotation, int width, int height) {
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        int w = turned ? height : width;
        int h = turned ? width : height;
        return w <= h ? "portrait" : "landscape";
    }

    /** The screen's size in its natural orientation, as "width*height". */
    public static String getDisplayResolution(int rotation, int width, int height) {
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        return (turned ? height : width) + "*" + (turned ? width : height);
    }

    /** Copies every key of {@code from} into {@code into} (over what is there). */
    public static void mergeJson(JSONObject from, JSONObject into) throws JSONException {
        if (from == null || into == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.opt(key));
        }
    }

    /** Copies every key of the JSON text {@code from} (nothing when it is empty) into {@code into}. */
    public static void mergeJson(String from, JSONObject into) throws JSONException {
        if (from != null && !from.isEmpty()) {
            mergeJson(new JSONObject(from), into);
        }
    }

    public static void copyJson(JSONObject from, JSONObject into) throws JSONException {
        mergeJson(from, into);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /** The SIM operator's code (MCC+MNC), "" without one. */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager != null ? manager.getSimOperator() : null;
        return operator == null ? "" : operator;
    }

    /** This device's id, as the SDK's request parameters carry it. */
    public static String getDeviceId() {
        return DeviceParams.getDeviceId(AppCore.getAppContext());
    }

    /** The screen's width in its natural orientation. */
    public static int getScreenWidth(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? height : width;
    }

    /** The screen's height in its natural orientation. */
    public static int getScreenHeight(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? width : height;
    }
}
