/*
 * Build-time constants for this module: debugging is off, the build type is release, and the
 * library package name is fixed.
 */
package unnamed;

public final class BuildConfig9 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.luck.picture.lib";
  public static final String BUILD_TYPE = "release";
}
