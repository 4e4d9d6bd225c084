/*
 * Collects analytics events as JSON payloads and routes them through one dispatch method. When the
 * AppConfig service reports enabled, dispatch holds events in an in-memory list; otherwise it
 * hands them straight to a StatReporter. Most public report methods end in dispatch. Others pass
 * ad events to ReportDispatcher, or also send the same payload to EventSender2. Events in the list
 * wait until flushPending(false) replays them through dispatch and then flushes StatCacheManager.
 * The class is a lazily created, process-wide singleton that holds the application context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件上报器，负责将事件上报到云端或缓存
 */
public class UroiStatReporter {

    /**
     * Created once by getInstance; later calls reuse it and ignore the context they pass.
     */
    private static UroiStatReporter instance;
    private Context context;
    /**
     * Receives events directly from dispatch when buffering is off, and also carries the URL
     * requests from reportUrlIfValid.
     */
    private StatReporter offlineCache;
    /**
     * Stays null until the first event is buffered, so flushPending must tolerate a null list.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Static and volatile, so any thread can set it through setPendingTag; reportWithPendingTag
     * consumes it and resets it to null.
     */
    private static volatile String pendingTag;

    private UroiStatReporter(Context c) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold a short-lived component.
        this.context = c.getApplicationContext();
        offlineCache = new StatReporter(context);
    }

    public static UroiStatReporter getInstance(Context c) {
        // The outer null check avoids taking the lock on every call; the inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (UroiStatReporter.class) {
                if (instance == null) {
                    instance = new UroiStatReporter(c);
                }
            }
        }
        return instance;
    }

    // 只比较一年中的第几天
    private boolean isSameDay(long t) {
        // Both calendars use the default time zone, so "same day" is judged in local time.
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(t);
        Calendar b = Calendar.getInstance();
        return a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public void reportTyped(int type, String event, String adn, String payloadStr) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), type);
            data.put(StringDecoder.decode(""), event);
            data.put(StringDecoder.decode(""), adn);
            // An empty or null payload string leaves its key out instead of writing an empty
            // value.
            if (!TextUtils.isEmpty(payloadStr)) {
                data.put(StringDecoder.decode(""), payloadStr);
            }
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportIfValid(String code, String deviceId, String oaid) {
        // A device id is required; without one nothing is built or dispatched, while the oaid and
        // code fields below are optional.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), deviceId);
            if (!TextUtils.isEmpty(oaid)) {
                data.put(StringDecoder.decode(""), oaid);
            }
            if (!TextUtils.isEmpty(code)) {
                data.put(StringDecoder.decode(""), code);
            }
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportMap(String key, Map<?, ?> params) {
        try {
            // A null map is dispatched as a null payload. Any exception while converting the map
            // is printed, and the event is dropped.
            dispatch(key, params == null ? null : new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportWithObject(String key, JSONObject params) {
        try {
            // When params is non-null, the key is written into the caller's own object, so the
            // caller sees the added field afterwards.
            JSONObject data = params == null ? new JSONObject() : params;
            data.put(StringDecoder.decode(""), key);
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportWithDefaultObject(String event, JSONObject params) {
        try {
            JSONObject data = params == null ? new JSONObject() : params;
            data.put(StringDecoder.decode(""), event);
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportSingleValue(String value) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), value);
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportPair(String key, String value) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), key);
            data.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the event is still dispatched when a put fails, carrying
        // whichever fields were added before the failure.
        dispatch(StringDecoder.decode(""), data);
    }

    public void reportBlank() {
        // Sends an event with no payload at all; the null goes through dispatch unchanged.
        dispatch(StringDecoder.decode(""), null);
    }

    public void reportLong(String key, long value) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), key);
            data.put(StringDecoder.decode(""), value);
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true does nothing. Passing false replays each buffered event through dispatch, so
     * whether it is buffered again or submitted depends on the config at flush time.
     */
    public void flushPending(boolean flushCache) {
        if (!flushCache) {
            if (pendingEvents != null) {
                for (PendingEvent ev : pendingEvents) {
                    dispatch(ev.eventName, ev.payload);
                }
                // Clearing after the loop stops the same events from being replayed by the next
                // flush.
                pendingEvents.clear();
            }
            StatCacheManager.getInstance(context).flush();
        }
    }

    public static void setPendingTag(String tag) {
        pendingTag = tag;
    }

    public void touch() {
        // 空方法
    }

    /**
     * Goes straight to AppConfig.submit rather than dispatch, so the buffering rule does not apply
     * to this event.
     */
    public void reportStartup() {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AppConfig.class).submit(StringDecoder.decode(""), data);
    }

    public void flushToCache() {
        // Saves a fresh CacheSnapshot through StatCacheManager; no buffered events are touched.
        StatCacheManager.getInstance(context).save(new CacheSnapshot().snapshot());
    }

    /**
     * Each decoded code is compared with equals on the decoded side, so a null code simply matches
     * nothing.
     */
    private UROIAdEnum.ADN toAdNetwork(String code) {
        if (StringDecoder.decode("").equals(code)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        } else if (StringDecoder.decode("").equals(code)) {
            return UROIAdEnum.ADN.gdt;
        } else if (StringDecoder.decode("").equals(code)) {
            return UROIAdEnum.ADN.baidu;
        }
        // Any code that matches none of the three falls back to the other network, and so does
        // null.
        return UROIAdEnum.ADN.other;
    }

    private void cacheEvent(String eventName, JSONObject payload) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, payload));
    }

    /**
     * 分发事件，根据配置决定是缓存还是直接上报
     */
    public void dispatch(String eventType, JSONObject params) {
        // Enabled means hold for later. For example, with the config enabled,
        // reportSingleValue("a") only appends to pendingEvents and reaches StatReporter at a later
        // flush.
        if (ServiceLocator.get(AppConfig.class).isEnabled()) {
            cacheEvent(eventType, params);
        } else {
            offlineCache.submitEvent(eventType, params);
        }
    }

    /**
     * 待发送事件
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject payload;

        public PendingEvent(String eventName, JSONObject payload) {
            this.eventName = eventName;
            this.payload = payload;
        }
    }

    public void reportWithIndex(int type, String s, String s2, String s3, String bizId) {
        // These ad report methods add nothing of their own and forward every argument unchanged to
        // the matching ReportDispatcher method.
        ReportDispatcher.getInstance(context).reportEvent(type, s, s2, s3, bizId);
    }

    public void reportAdEvent(AdContext request, String s, String s2, int flag, @Nullable Map<String, Object> payload) {
        ReportDispatcher.getInstance(context).sendPrimary(request, s, s2, flag, payload);
    }

    public void reportAndSend(String s, String s2) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), s);
            if (!TextUtils.isEmpty(s2)) {
                data.put(StringDecoder.decode(""), s2);
            }
            dispatch(StringDecoder.decode(""), data);
            // The same JSONObject goes both to dispatch and to EventSender2, so a buffered copy
            // and the sent one share one object.
            EventSender2.getInstance().send(context, StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportWithPendingTag(String flag) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), flag);
            // The tag is attached only once. After setPendingTag("x"), the first call carries "x"
            // and the second call carries no tag.
            if (!TextUtils.isEmpty(pendingTag)) {
                data.put(StringDecoder.decode(""), pendingTag);
                pendingTag = null;
            }
            dispatch(StringDecoder.decode(""), data);
            EventSender2.getInstance().send(context, StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportTagged(String flag) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), flag);
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdWithSlot(String s, String s2, String s3, int flag, @Nullable Map<String, Object> payload) {
        ReportDispatcher.getInstance(context).sendThird(s, s2, s3, flag, payload);
    }

    public void reportAdWithExtras(AdContext request, String s, String s2, int flag, @Nullable Map<String, Object> payload, Map<String, Object> extraInfo) {
        ReportDispatcher.getInstance(context).sendInitialWithExtras(request, s, s2, flag, payload, extraInfo);
    }

    public void reportAdSimple(AdContext request, String s, String s2, int flag, @Nullable Map<String, Object> payload) {
        ReportDispatcher.getInstance(context).sendInitial(request, s, s2, flag, payload);
    }

    public void reportAdWithTrace(AdContext request, String s, String s2, int flag, @Nullable Map<String, Object> payload, Map<String, Object> extraInfo) {
        ReportDispatcher.getInstance(context).sendPrimaryWithExtras(request, s, s2, flag, payload, extraInfo);
    }

    /**
     * request must be non-null because its position id is read unconditionally.
     */
    public void reportAdDetailed(int eventType, AdContext request, String s, String s2, long ts, Map<String, Object> payload) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), eventType);
            com.talratra.guang.adcore.ad.data.PositionConfigBean config = PositionCacheManager.getPositionConfig(request.getPosId());
            // Writes 0 as the position type when no config is cached for this position.
            data.put(StringDecoder.decode(""), config != null ? config.getAdPositionType() : 0);
            data.put(StringDecoder.decode(""), s);
            data.put(StringDecoder.decode(""), s2);
            UserService us = ServiceLocator.get(UserService.class);
            UserInfo ui = us.getCurrentUser();
            String cityVal = ui != null ? ui.getCurrentCity() : null;
            // When no user is signed in, the city is null, and Android's JSONObject.put with a
            // null value removes the key instead of storing it.
            data.put(StringDecoder.decode(""), cityVal);
            // A timestamp of zero or below is treated as absent and left out.
            if (ts > 0) {
                data.put(StringDecoder.decode(""), ts);
            }
            if (payload != null) {
                // Payload entries are written after the fixed fields, so a payload key equal to
                // one of them overwrites that field.
                for (Map.Entry<String, Object> e : payload.entrySet()) {
                    data.put(e.getKey(), e.getValue());
                }
            }
            dispatch(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUrlIfValid(String url, long ts) {
        // Rejects a missing URL or a non-positive timestamp, logs the reason and returns before
        // any request is built.
        if (TextUtils.isEmpty(url) || ts <= 0) {
            AdLogger2.logInfo(null, StringDecoder.decode(""));
            return;
        }
        // Only a timestamp whose day of the year matches today's gets through; one from yesterday
        // is logged and dropped.
        if (!isSameDay(ts)) {
            AdLogger2.logInfo(null, StringDecoder.decode(""));
            return;
        }
        Uri.Builder u = Uri.parse(url).buildUpon();
        u.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        // Appends the current send time to the URL, separate from the ts argument, which is only
        // used for the checks above.
        u.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        String finalUrl = u.build().toString();
        AdLogger2.logDebug(null, StringDecoder.decode("") + finalUrl);
        offlineCache.sendRequest(finalUrl);
    }

    public static String addNestedParams(String jsonStr, String key, String value) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // Reuses the nested object when one exists, so new fields are added alongside its
            // earlier entries.
            JSONObject nested = obj.optJSONObject(StringDecoder.decode(""));
            if (nested == null) {
                nested = new JSONObject();
                obj.put(StringDecoder.decode(""), nested);
            }
            nested.put(StringDecoder.decode(""), key);
            nested.put(StringDecoder.decode(""), value);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, for example input that is not valid JSON, the original string is
            // returned unchanged.
            return jsonStr;
        }
    }

}
