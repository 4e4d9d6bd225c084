/*
 * Answers the SDK's questions about the device from Android system services and build constants.
 * Each static method stands alone and shares no state with the others. The id lookups return an
 * empty string rather than throwing when the system withholds a value. generateDeviceId turns the
 * Android id into a UUID that stays the same from call to call. Network checks read the active
 * network's capabilities, and isNetworkAvailable runs the same check.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.UUID;

/** What the SDK asks of the device: ids, user agent, network state and process. */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    public static String getAndroidId(Context context) {
        return AppCore.getDeviceIdFallback(context);
    }

    /** The IMEI where the system still hands it out (before Android 10, with the phone permission). */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // A SecurityException is a RuntimeException, so a refusal from the telephony service also
        // ends in an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getDeviceId() : null;
            return id != null ? id : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A device id made from the Android id, the same on each call. */
    public static String generateDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // With no Android id, the seed is the build fingerprint plus the model, so devices with
        // the same build share one id.
        String seed = TextUtils.isEmpty(androidId) ? Build.FINGERPRINT + Build.MODEL : androidId;
        // nameUUIDFromBytes makes an MD5-based, version 3 UUID, so the same seed always gives the
        // same id; getBytes uses the platform's default charset.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }

    public static String getUserAgent(Context context) {
        try {
            // If the WebView user agent throws, the JVM's http.agent property is used instead, or
            // an empty string when that property is unset.
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return getUserAgent();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = context != null
                ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // A network counts as connected when it reports internet capability; missing capabilities
        // count as not connected.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** A device that does not say who made it. */
    public static boolean isManufacturerUnknown() {
        // The check ignores letter case, so "Unknown" and "UNKNOWN" both count, as does an empty
        // string.
        return TextUtils.isEmpty(Build.MANUFACTURER) || "unknown".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMainProcess(Context context) {
        // The context is not read here; the answer comes from AppCore alone.
        return AppCore.isMainProcess();
    }
}
