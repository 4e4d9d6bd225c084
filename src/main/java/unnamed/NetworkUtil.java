/*
 * Returns the constant name of utilcode's NetworkType for the active network, for example
 * NETWORK_WIFI, as the type string.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

/** The network the device is on, as the SDK's requests and events name it. */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** The type of the active network (wifi, 4G...), by utilcode's name for it. */
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType().name();
    }
}
