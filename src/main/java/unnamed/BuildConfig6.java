/*
 * Compile-time constants for a release build: debugging off, an empty flavor, and a fixed version
 * name, version code, build type and library package name.
 */
package unnamed;

public final class BuildConfig6 {
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "3.3.0";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "jp.wasabeef.glide.transformations";
    public static final int VERSION_CODE = 201;
}
