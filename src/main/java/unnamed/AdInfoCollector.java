/*
 * Holds the last reported ad's details in static fields, and each setter overwrites the previous
 * value; isEnabled ties collection to the app's debug flag.
 */
package unnamed;

/**
 * Keeps what the last ad network said about its ad (the advertised app, its maker and package,
 * the ad's text and raw extras), for the debug views; collected in debug builds only.
 */
public final class AdInfoCollector {

    /**
     * These fields are volatile, so a value set on a callback thread is seen by a debug view
     * reading on another thread.
     */
    private static volatile String appName;
    private static volatile String corporationName;
    private static volatile String appPackageName;
    private static volatile String description;
    private static volatile String extra;

    private AdInfoCollector() {
    }

    public static boolean isEnabled() {
        return AppCore.isDebug();
    }

    /**
     * The setters store their value whatever isEnabled says, and a null clears the field.
     */
    public static void setAppName(String name) {
        appName = name;
    }

    public static void setCorporationName(String name) {
        corporationName = name;
    }

    public static void setAppPackageName(String packageName) {
        appPackageName = packageName;
    }

    public static void setDescription(String text) {
        description = text;
    }

    public static void setExtra(String text) {
        extra = text;
    }
}
