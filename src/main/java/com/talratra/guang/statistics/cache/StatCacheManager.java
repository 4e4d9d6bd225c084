/*
 * Keeps pending events as one JSON array string in an MMKV store. addEvent reads the array,
 * appends a name-and-params object and writes the whole array back. flush takes the array, stores
 * an empty one in its place and only then sends each event through an EventSender. Both steps run
 * under the instance lock, so an event added while sending is under way goes into the new array.
 * getInstance keeps one instance per process.
 */
package com.talratra.guang.statistics.cache;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventSender;
import unnamed.KeyValueStore;
import unnamed.StringDecoder;

/**
 * Keeps the statistics events reported while they can't be sent (kept between launches), and sends
 * them, each under its name, when flushed.
 */
public final class StatCacheManager {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile StatCacheManager instance;

    private final Context context;
    private final MMKV store = KeyValueStore.open(StringDecoder.decode(""));

    private StatCacheManager(Context context) {
        // Keeps the application context, so the singleton holds no activity passed in.
        this.context = context.getApplicationContext();
    }

    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every call rewrites the whole stored array, so the cost grows with the number of kept
     * events. A JSONException while the event is being built drops that event without storing
     * anything.
     */
    public synchronized void addEvent(String name, JSONObject params) {
        JSONArray events = read();
        JSONObject event = new JSONObject();
        try {
            event.put(StringDecoder.decode(""), name);
            event.put(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            return;
        }
        events.put(event);
        store.encode(StringDecoder.decode(""), events.toString());
    }

    /** Keeps a snapshot of the statistics state as an event of its own. */
    public void save(JSONObject snapshot) {
        addEvent(StringDecoder.decode(""), snapshot);
    }

    /** Sends every kept event and forgets them. */
    public void flush() {
        JSONArray events;
        synchronized (this) {
            events = read();
            store.encode(StringDecoder.decode(""), new JSONArray().toString());
        }
        EventSender sender = new EventSender(context);
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            // Skips entries that are not objects; optString and optJSONObject give an empty name
            // or null params instead of throwing.
            if (event != null) {
                sender.postNamedEvent(event.optString(StringDecoder.decode("")),
                        event.optJSONObject(StringDecoder.decode("")), null, null);
            }
        }
    }

    private JSONArray read() {
        try {
            // A missing value reads as "[]", and stored text that fails to parse also gives an
            // empty array, which the next write replaces.
            return new JSONArray(store.decodeString(StringDecoder.decode(""), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
