/*
 * Compile-time build constants: debug logging off, the release build type and a package name
 * string.
 */
package unnamed;

public final class AdBuildConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String DATABASE_PACKAGE = "com.google.android.exoplayer2.database";
}
