// Stand-in for a device-fingerprint SDK (cn.shuzilm.core) with native code that no registry
// serves: there is no device id service here, so the queries answer with no id.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public interface Listener {
        void handler(String result);
    }

    public static void init(Context context, String appId) {}
    public static void setConfig(String key, String value) {}

    public static void getQueryID(Context context, String channel, String message, int mode, Listener listener) {
        listener.handler("");
    }

    public static void getDeviceLabel(int mode, Listener listener) {
        listener.handler("");
    }
}
