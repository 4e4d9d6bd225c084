package unnamed;

/**
 * Compile-time build constants: the application ID, a release build type with DEBUG false, and the
 * integer and string version.
 */
public final class BuildInfo {
    public static final String APPLICATION_ID = "com.talratra.guang.adsource.gdtsource";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30931;
    public static final String VERSION_NAME = "3.9.3.1";
}
