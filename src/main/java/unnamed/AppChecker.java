/*
 * Asks AppPackageUtils whether the package with the decoded name is installed.
 */
package unnamed;

import android.content.Context;

/** Whether the Alipay app is installed on this device. */
public final class AppChecker {

    private AppChecker() {
    }

    public static boolean isAvailable(Context context) {
        return AppPackageUtils.isPackageInstalled(context, StringDecoder.decode(""));
    }
}
