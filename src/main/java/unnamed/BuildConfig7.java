/*
 * Holds fixed build constants: application id, release build type, and debug off.
 */
package unnamed;

public final class BuildConfig7 {

    public static final String APPLICATION_ID = "com.dalritro.pipi.wallpaper.utils";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
