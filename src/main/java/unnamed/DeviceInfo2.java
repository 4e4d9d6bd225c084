package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.AppUtils;

/** The device facts the SDK's requests and reports read: the app's version and whether a network is up. */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    public static String getAppVersion() {
        return AppUtils.getAppVersionName();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
