package unnamed;

public final class BuildConfig4 {
  /**
   * Whether or not the library is built in debug mode.
   */
  public static final boolean debug = false;
  /**
   * The build type of this library.
   */
  public static final String buildType = "release";
  /**
   * The package name of this library.
   */
  public static final String libraryPackageName = "top.zibin.luban";
}
