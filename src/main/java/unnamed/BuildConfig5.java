/*
 * Fixed build constants for a release, non-debug build, with its version code, version name and
 * application id.
 */
package unnamed;

public final class BuildConfig5 {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 31003;
    public static final String VERSION_NAME = "3.10.0.3";
    public static final String APPLICATION_ID = "com.talratra.guang.support";
}
