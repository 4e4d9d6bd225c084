/*
 * Holds fixed build constants for a release build: debugging off, plus the package name and the
 * version code and name.
 */
package unnamed;

public final class BuildConfig8 {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String PACKAGE_NAME = "com.example.adsource.csjsource";

  public static final int VERSION_CODE = 30930;

  public static final String VERSION_NAME = "3.9.3.0";

}
