/*
 * Build flags and package-name constants; as static final primitives and strings they are
 * compile-time constants, inlined into any code that reads them.
 */
package unnamed;

public final class BuildInfo2 {
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
    public static final int INVALID_CODE = -1;

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.liulishuo.filedownloader";

    public final static String VERSION_NAME = "1.0";

    public static final String PACKAGE_NAME = "com.liulishuo.filedownloader";
    public static final String EMPTY_TAG = "";
}
