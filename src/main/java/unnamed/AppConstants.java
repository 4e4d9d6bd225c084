/*
 * Compile-time build settings for a release, non-debug build at version 1.0 (code 1), with an
 * empty channel string.
 */
package unnamed;

public final class AppConstants {
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.0";
    public static final String CHANNEL = "";
    public static final String BUILD_TYPE = "release";
    public static final String DEVICE_ID_PACKAGE = "com.miui.deviceid";
    public static final int VERSION_CODE = 1;
}
