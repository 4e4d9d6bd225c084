package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The times permissions were last asked for (the same store PermissionHelper2 reads them from). */
public class PermissionCache {

    private final SharedPreferences prefs =
            AppConfig.getAppContext().getSharedPreferences(JNIUtils.getString(""), Context.MODE_PRIVATE);

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void reset() {
        prefs.edit().clear().apply();
    }
}
