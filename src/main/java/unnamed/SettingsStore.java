/*
 * Keeps string settings in a private SharedPreferences file and reports all of them as one JSON
 * object. put writes a single key. loadSettings reads every stored entry into JSON and hands over
 * the result or an error on the caller's thread. getSettings wraps loadSettings so the result goes
 * to a SuccessListener instead. The shared instance is built lazily from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's saved settings: string values by key, handed out together as one JSON object.
 */
public class SettingsStore {

    private static final String PREFS_NAME = "settings_store";

    private static volatile SettingsStore instance;

    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock still see a
     * fully built instance, and the second null check stops two threads from both creating one.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(AppCore.getAppContext());
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // loadSettings right after this already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    /** Loads the settings and hands them to {@code onSuccess}; a read that fails goes to {@code onError}. */
    public void loadSettings(Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
        JSONObject settings;
        try {
            settings = toJson();
        } catch (JSONException e) {
            // The JSONException is wrapped in a VolleyError for onError and the method returns
            // here, so onSuccess is never called after an error.
            if (onError != null) {
                onError.onError(new com.android.volley.VolleyError(e));
            }
            return;
        }
        if (onSuccess != null) {
            onSuccess.onSuccess(settings);
        }
    }

    /** Hands the settings to {@code onSuccess}; a read that fails goes to {@code onError}. */
    public void getSettings(SuccessListener<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
        loadSettings(new Callbacks2.JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (onSuccess != null) {
                    onSuccess.onSuccess(response);
                }
            }
        }, onError);
    }

    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Each stored value goes in unchanged, whatever type was saved; a non-finite number makes
        // put throw, and loadSettings reports that to onError.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
