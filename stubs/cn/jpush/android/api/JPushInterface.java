// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves for Android:
// no push service runs here, so registration gives no id and the other calls are accepted and dropped.
package cn.jpush.android.api;

import android.content.Context;
import java.util.Set;

public class JPushInterface {
    public static void init(Context context) {}
    public static void setDebugMode(boolean debug) {}
    public static String getRegistrationID(Context context) { return ""; }
    public static void addTags(Context context, int sequence, Set<String> tags) {}
    public static void setBadgeNumber(Context context, int number) {}
}
