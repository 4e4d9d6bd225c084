/*
 * Collects analytics events and routes each one, by a type string, either to a stat reporter or to
 * an HTTP sender. One process-wide instance is created through a holder class. When the config
 * reports offline mode, the instance skips collecting device fields and buffers events in a list;
 * a later init(false) collects those fields and replays the buffer. Stat events are built by
 * merging the fixed device fields, a persisted JSON cache and the caller's payload into one
 * object, then adding network and same-day flags. Every access to the cache locks on its store
 * object, and public methods let callers read, extend, trim or clear it.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    private final static String TAG = StringDecoder.decode("");
    private String channel = null;
    /**
     * Stays null until an event is queued while offline. Replay empties the list but keeps the
     * object.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Unmodifiable map of device and app fields. It stays null when the instance was built in
     * offline mode, until init(false) fills it.
     */
    private Map<String, Object> baseParams;
    /**
     * Extra persisted fields merged into every stat event. Each read and write in this class
     * synchronizes on this object.
     */
    private final JsonStore jsonCache;
    private final SessionStore sessionTracker;
    /**
     * Created on the first date comparison and reused after that.
     */
    private SimpleDateFormat dateFormat;

    public static EventReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface EventKeys {
        String KEY_NAME = StringDecoder.decode("");
        String KEY_CATEGORY = StringDecoder.decode("");
        String KEY_PAYLOAD = StringDecoder.decode("");
    }

    /**
     * The JVM initializes this holder on the first getInstance call, and class initialization runs
     * only once, so only one EventReporter is ever constructed.
     */
    public static class InstanceHolder {
        private static final EventReporter INSTANCE = new EventReporter();

        private InstanceHolder() {
        }

        public static EventReporter getInstance() {
            return INSTANCE;
        }
    }

    private EventReporter() {
        // Offline mode is read once here. When it is on, channel and baseParams remain null until
        // init(false) runs.
        boolean offlineMode = ConfigManager.getInstance().isOfflineMode();
        if (!offlineMode) {
            channel = DeviceUtils2.getAndroidId(AppCore.getAppContext());
            baseParams = buildBaseParams();
        }
        jsonCache = new JsonStore();
        sessionTracker = new SessionStore();
    }

    /**
     * Each lookup that can throw has its own try block, so a failure drops only that block's
     * fields. For example, a failed ServiceLocator lookup loses the three config fields but keeps
     * the OS, model and display fields.
     */
    private Map<String, Object> buildBaseParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            AppConfig config = ServiceLocator.get(AppConfig.class);
            paramsMap.put(StringDecoder.decode(""), config.getAppChannel());
            paramsMap.put(StringDecoder.decode(""), config.getSDKVersionCode());
            paramsMap.put(StringDecoder.decode(""), config.getSDKVersionCode());
        } catch (Exception ignored) {

        }

        //Android Version
        String androidVersion = android.os.Build.VERSION.RELEASE;
        // A null release string is replaced by a fixed fallback, so the key is always present.
        if (androidVersion == null) {
            androidVersion = StringDecoder.decode("");
        }
        paramsMap.put(StringDecoder.decode(""), androidVersion);

        paramsMap.put(StringDecoder.decode(""), CommonUtils.getSystemInfo());

        String model = android.os.Build.MODEL;
        // A null or empty model gets a fallback value; any other model is stored trimmed.
        if (TextUtils.isEmpty(model)) {
            paramsMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            paramsMap.put(StringDecoder.decode(""), model.trim());
        }

        // Application version
        try {
            PackageInfo packageInfo = AppCore.getAppContext().getPackageManager()
                    .getPackageInfo(AppCore.getAppContext().getPackageName(), 0);
            paramsMap.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception e) {
            AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            AdLogger2.logError(TAG, e);
        }
        // Display metrics
        DisplayMetrics metrics = AppCore.getAppContext().getResources().getDisplayMetrics();
        // Start from the metrics size. From API 17, getRealSize replaces it with the full display
        // size.
        int realWidth = metrics.widthPixels;
        int realHeight = metrics.heightPixels;
        try {
            WindowManager wm = (WindowManager) AppCore.getAppContext().getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                realWidth = size.x;
                realHeight = size.y;
            }
            String directions = CommonUtils.getDisplayOrientation(rotation, realWidth, realHeight);
            paramsMap.put(StringDecoder.decode(""), directions);
            paramsMap.put(StringDecoder.decode(""), CommonUtils.getDisplayResolution(rotation, realWidth, realHeight));
        } catch (Exception e) {
            paramsMap.put(StringDecoder.decode(""), realWidth);
            paramsMap.put(StringDecoder.decode(""), realHeight);
        }
        // The channel is the Android ID. When it is null or empty, the key is left out.
        if (!TextUtils.isEmpty(channel)) {
            paramsMap.put(StringDecoder.decode(""), channel);
        }
        // The map is unmodifiable, so dispatchEvent can copy it for each event but never change
        // the shared fields.
        return Collections.unmodifiableMap(paramsMap);
    }

    public void reportInstant(JSONObject payload) {
        trackEvent(StringDecoder.decode(""), null, payload);
    }

    public void reportNamed(String name) {
        trackEvent(StringDecoder.decode(""), name, new JSONObject());
    }

    public void reportEvent(String name, JSONObject payload) {
        trackEvent(StringDecoder.decode(""), name, payload);
    }

    /**
     * The only public entry point that passes callbacks; the other three reach dispatchEvent
     * through trackEvent with null callbacks.
     */
    public void reportData(JSONObject payload, Callbacks2.JsonCallback<JSONObject> onSuccess,
                           Callbacks2.CompletionCallback onError) {
        dispatchEvent(StringDecoder.decode(""), null, payload, onSuccess, onError);
    }

    private void trackEvent(String type, String name, JSONObject payload) {
        dispatchEvent(type, name, payload, null, null);
    }

    /**
     * In offline mode the event is queued with its type, name and payload but without callbacks.
     * When online, one type goes to the stat reporter, two other types are posted through a new
     * EventSender, and any other type is ignored.
     */
    private void dispatchEvent(String type, String name, JSONObject payload, Callbacks2.JsonCallback<JSONObject> onSuccess,
                               Callbacks2.CompletionCallback onError) {
        boolean isOfflineMode = ConfigManager.getInstance().isOfflineMode();
        if (isOfflineMode) {
            queueEvent(type, name, payload);
            return;
        }
        try {
            if (StringDecoder.decode("").equals(type)) {
                // Copies baseParams into a fresh object, so the shared map is never written.
                JSONObject mergedParams = new JSONObject(baseParams);
                synchronized (jsonCache) {
                    CommonUtils.mergeJson(jsonCache.read(), mergedParams);
                }
                CommonUtils.mergeJson(payload, mergedParams);
                String networkType = NetworkUtil.getNetworkType(AppCore.getAppContext());
                // Stores a boolean saying whether the network type equals one specific value, then
                // the raw type string itself.
                mergedParams.put(StringDecoder.decode(""), networkType.equals(StringDecoder.decode("")));
                mergedParams.put(StringDecoder.decode(""), networkType);
                long currentTimeMillis = System.currentTimeMillis();
                mergedParams.put(StringDecoder.decode(""), isSameDay(currentTimeMillis));
                // If the merged object has this key and baseParams has it too, the base value
                // replaces whatever the cache or payload set.
                if (mergedParams.has(StringDecoder.decode(""))) {
                    if (baseParams.containsKey(StringDecoder.decode(""))) {
                        mergedParams.put(StringDecoder.decode(""), baseParams.get(StringDecoder.decode("")));
                    }
                }
                // In debug builds the merged fields are logged under the event name, so a null
                // name would give a null key.
                if (AppCore.isDebugEnabled()) {
                    JSONObject statData = new JSONObject();
                    statData.put(name, mergedParams);
                    AdLogger2.logDebug(StringDecoder.decode(""),
                            JsonUtils.formatJson(statData.toString()));
                }
                UroiStatReporter.getInstance(AppCore.getAppContext()).dispatch(name, mergedParams);
                return;
            }
            // Non-stat events skip the base fields and the cache; they carry only the caller's
            // payload.
            JSONObject finalPayload = new JSONObject();
            CommonUtils.mergeJson(payload, finalPayload);
            if (StringDecoder.decode("").equals(type)) {
                new EventSender(AppCore.getAppContext()).postEvent(finalPayload, onSuccess, onError);
            } else if (StringDecoder.decode("").equals(type)) {
                new EventSender(AppCore.getAppContext()).postTrackedEvent(finalPayload, onSuccess, onError);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Holds events until init(false) replays them
    private void queueEvent(String type, String name, JSONObject payload) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(type, name, payload));
        }
    }

    /**
     * Passing true does nothing. Passing false collects the channel and base fields first, then
     * replays the queued events in insertion order while holding the list lock, then empties the
     * list. The PendingEvent fields line up with queueEvent's arguments: eventName holds the type
     * and category holds the name.
     */
    public void init(boolean offlineMode) {
        if (offlineMode) {
            return;
        }
        channel = DeviceUtils2.getAndroidId(AppCore.getAppContext());
        baseParams = buildBaseParams();
        if (pendingEvents != null && !offlineMode) {
            synchronized (pendingEvents) {
                for (PendingEvent event : pendingEvents) {
                    trackEvent(event.eventName, event.category, event.payload);
                }
                pendingEvents.clear();
            }
        }
    }

    /**
     * Returns true when no session date is stored. Otherwise it formats the timestamp in the
     * default locale and compares the result with the stored string.
     */
    private boolean isSameDay(long timestamp) {
        String prevDate = sessionTracker.getSessionDate();
        if (TextUtils.isEmpty(prevDate)) {
            return true;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        return prevDate.equals(dateFormat.format(timestamp));
    }

    public void clearCache() {
        synchronized (jsonCache) {
            jsonCache.write(new JSONObject());
        }
    }

    /**
     * The read, remove and write happen under one lock, so a concurrent mergeIntoCache cannot
     * overwrite the removal.
     */
    public void removeCacheKey(String key) {
        synchronized (jsonCache) {
            JSONObject cachedData = jsonCache.read();
            cachedData.remove(key);
            jsonCache.write(cachedData);
        }
    }

    public JSONObject getCache() {
        synchronized (jsonCache) {
            return jsonCache.read();
        }
    }

    /**
     * Null input is ignored. Otherwise the data is copied into the stored object and written back,
     * all under the lock.
     */
    public void mergeIntoCache(JSONObject data) {
        if (data == null) {
            return;
        }
        synchronized (jsonCache) {
            JSONObject storedData = jsonCache.read();
            CommonUtils.copyJson(data, storedData);
            jsonCache.write(storedData);
        }
    }

    /**
     * Snapshot of a call made while offline, kept until init(false) replays it.
     */
    public class PendingEvent {
        public String eventName;
        public String category;
        public JSONObject payload;

        public PendingEvent(String name, String category, JSONObject payload) {
            this.eventName = name;
            this.category = category;
            this.payload = payload;
        }
    }
}
