/*
 * Turns ad session state and bid records into analytics events and posts them. Most public report
 * methods check their input, move the work off the main thread with runOnBackground, and fill a
 * JSONObject through shared helpers: putCommonFields, which putAdBaseFields calls first, then
 * event-specific keys, putAdFields or putAdExtraFields, and putExtraFields for the session's own
 * extras. The finished object goes to the singleton, which has two send paths. reportEvent runs
 * sendEventLocal, which can also pass the event to EventTracker; reportTwoFieldsInternal runs
 * sendEventInternal. Both wrap the fields with buildEventJson, which copies deviceInfo, captured
 * once at construction, and adds network, city and time.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, created lazily by InstanceHolder. The static report methods reach it
 * through getInstance(), and that instance owns deviceInfo and the two send paths. The constructor
 * is private, so no other instance can be made.
 */
public class AdReporter {
    public static String TAG = StringDecoder.decode("");
    /**
     * Maps a result code to the message text, or several texts joined by a separator, that
     * isErrorCodeMatch accepts for that code. It is filled once in the static block and only read
     * afterwards. A code with no entry never matches, so reportAdResult treats it as an unmatched
     * result.
     */
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();
    /**
     * Captured once, when the singleton is constructed, so the display size reflects the rotation
     * at that moment. buildEventJson copies it for every event rather than changing it, and the
     * unmodifiable wrapper enforces this.
     */
    private final Map<String, Object> deviceInfo = buildDeviceInfo();

    static {
        // Class initialisation finishes these puts before any static method of the class can run,
        // so tasks on background threads see a fully filled map without locking.
        ERROR_MESSAGES.put(310001, StringDecoder.decode(""));
        ERROR_MESSAGES.put(40021, StringDecoder.decode(""));
        ERROR_MESSAGES.put(40006, StringDecoder.decode(""));
        ERROR_MESSAGES.put(40004, StringDecoder.decode(""));
        ERROR_MESSAGES.put(40003, StringDecoder.decode(""));
        ERROR_MESSAGES.put(20001, StringDecoder.decode(""));
        ERROR_MESSAGES.put(6000, StringDecoder.decode(""));
        ERROR_MESSAGES.put(5004, StringDecoder.decode(""));
        ERROR_MESSAGES.put(200, "");
    }

    /**
     * Appends ranking and pricing fields from the session. Optional values are left out rather
     * than written as blanks. The alternate position id, author note and weight text are added
     * only when non-empty. The discount is added only when zero or above, so a negative discount
     * such as -1 means none. Priority and confidence are always written, and the alternate and raw
     * position names travel together. shouldCheck adds the bid strategy name: reportAdFill and
     * reportAdStats pass true, and reportAdResult passes false. JSONException goes to the caller.
     */
    private static void putAdFields(JSONObject object, SessionState state, boolean shouldCheck) throws JSONException {
        long mb = System.currentTimeMillis();
        if (!TextUtils.isEmpty(state.getCpAdPosIdAlt())) {
            object.put(StringDecoder.decode(""), state.getCpAdPosIdAlt());
        }
        if (state.getDiscount() >= 0.0) {
            object.put(StringDecoder.decode(""), state.getDiscount());
        }
        object.put(StringDecoder.decode(""), state.getPriority());
        if (!TextUtils.isEmpty(state.getAdPosNameAlt())) {
            object.put(StringDecoder.decode(""), state.getAdPosNameAlt());
            object.put(StringDecoder.decode(""), state.getAdPosNameRaw());
        }
        if (!TextUtils.isEmpty(state.getAuthorNote())) {
            object.put(StringDecoder.decode(""), state.getAuthorNote());
        }
        if (!TextUtils.isEmpty(state.getAdPosWeightText())) {
            object.put(StringDecoder.decode(""), state.getAdPosWeightText());
        }
        if (shouldCheck) {
            object.put(StringDecoder.decode(""), state.getBidStrategyName());
        }
        object.put(StringDecoder.decode(""), state.getConfidence());
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Decides whether a load result is worth an event and, if so, sends it. A null state returns
     * at once, without dispatching anything. Inside the task, a session whose isBlockedFlag is
     * false never produces an event; in debug builds its fields are only logged. With the flag
     * set, the event is sent in every case but one. That case is a special code name, an error
     * source other than the set value, and a code and message pair that ERROR_MESSAGES does not
     * list. Such a result is only logged.
     */
    public static void reportAdResult(SessionState state, int code2, String host) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        // Everything below runs in the task, so the session is read when the task runs, not when
        // this method was called.
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            // When isOpen is false, reporting is skipped entirely; see the else branch at the end
            // of the task.
            boolean isOpen = state.isBlockedFlag();
            if (isOpen) {
                // Only these two code names are filtered. Any other code name goes straight to the
                // send below.
                if (state.getCodeName().equals(StringDecoder.decode(""))
                        || state.getCodeName().equals(StringDecoder.decode(""))) {
                    // When the error source equals this value, the filter is bypassed with a
                    // warning, and the event is sent whatever the code is.
                    if (!StringDecoder.decode("").equals(state.getErrorSource())) {
                        // A code and message pair listed in ERROR_MESSAGES falls through to the
                        // send. An unlisted pair stops here after the optional debug log, for
                        // example a code that is absent from the map.
                        if (!isErrorCodeMatch(code2, host)) {
                            // The fields are gathered only in debug builds; release builds skip
                            // the JSON work on this path entirely.
                            if (AppCore.isDebugEnabled()) {
                                try {
                                    JSONObject object = new JSONObject();
                                    putAdBaseFields(state, object);
                                    object.put(StringDecoder.decode(""), code2);
                                    object.put(StringDecoder.decode(""), host);
                                    object.put(StringDecoder.decode(""), state.getBidType());
                                    object.put(StringDecoder.decode(""), state.getChannelId());
                                    object.put(StringDecoder.decode(""), state.getFloorPriceText());
                                    if (state.getSampleRate() > 0) {
                                        object.put(StringDecoder.decode(""), state.getSampleRate());
                                    }
                                    if (state.getMaxRetryValue() > 0) {
                                        object.put(StringDecoder.decode(""), state.getMaxRetryValue());
                                    }
                                    // The debug log nests the fields under a second key beside a
                                    // label, so the logged JSON differs from what would be sent.
                                    // Nothing built here reaches the event pipeline.
                                    JSONObject json = new JSONObject();
                                    json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                                    json.put(StringDecoder.decode(""), object);
                                    AdLogger2.logInfo(TAG, JsonUtils.formatJson(json.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            long cz = System.currentTimeMillis() - mbInner;
                            if (cz > 1758610041575L) {
                                java.lang.System.out.println(cz + "");
                            }
                            // This return is what suppresses the event for unmatched pairs;
                            // without it, every filtered result would be sent as well.
                            return;
                        }
                    } else {
                        AdLogger2.logWarn(TAG, StringDecoder.decode(""));
                    }
                }
                // The object is created outside the try. If a put throws, the partly filled object
                // is still sent by the call after the catch.
                JSONObject object = new JSONObject();
                try {
                    putAdBaseFields(state, object);
                    object.put(StringDecoder.decode(""), code2);
                    object.put(StringDecoder.decode(""), host);
                    object.put(StringDecoder.decode(""), state.getBidType());
                    object.put(StringDecoder.decode(""), state.getChannelId());
                    object.put(StringDecoder.decode(""), state.getFloorPriceText());
                    if (state.getSampleRate() > 0) {
                        object.put(StringDecoder.decode(""), state.getSampleRate());
                    }
                    if (state.getMaxRetryValue() > 0) {
                        object.put(StringDecoder.decode(""), state.getMaxRetryValue());
                    }
                    // Error code and status text are added only on this send path, never in the
                    // debug-only logs.
                    if (state.getErrorCode() != null) {
                        object.put(StringDecoder.decode(""), state.getErrorCode());
                    }
                    if (!TextUtils.isEmpty(state.getStatusText())) {
                        object.put(StringDecoder.decode(""), state.getStatusText());
                    }
                    // false keeps the bid strategy name out of this event.
                    putAdFields(object, state, false);
                    // Extras are merged after every fixed key of this event has been written.
                    putExtraFields(object, state);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even when a put above threw, because it comes after the catch.
                getInstance().reportEvent(StringDecoder.decode(""), object);
                long cz = System.currentTimeMillis() - mbInner;
                if (cz > 1758610041575L) {
                    java.lang.System.out.println(cz + "");
                }
            } else {
                if (AppCore.isDebugEnabled()) {
                    try {
                        JSONObject object = new JSONObject();
                        putAdBaseFields(state, object);
                        object.put(StringDecoder.decode(""), code2);
                        object.put(StringDecoder.decode(""), host);
                        object.put(StringDecoder.decode(""), state.getBidType());
                        object.put(StringDecoder.decode(""), state.getChannelId());
                        object.put(StringDecoder.decode(""), state.getFloorPriceText());
                        if (state.getSampleRate() > 0) {
                            object.put(StringDecoder.decode(""), state.getSampleRate());
                        }
                        if (state.getMaxRetryValue() > 0) {
                            object.put(StringDecoder.decode(""), state.getMaxRetryValue());
                        }
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        json.put(StringDecoder.decode(""), object);
                        AdLogger2.logInfo(TAG, JsonUtils.formatJson(json.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                long cz = System.currentTimeMillis() - mbInner;
                if (cz > 1758610041575L) {
                    java.lang.System.out.println(cz + "");
                }
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends a show event with the base fields plus bid type, channel and floor price. A null state
     * is rejected before dispatch. The send sits inside the try, so if any put throws, no event
     * goes out at all. reportAdResult, by contrast, sends a partial object.
     */
    public static void reportAdShow(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getFloorPriceText());
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    public static void reportEmpty(SessionState state) {
        long mb = System.currentTimeMillis();
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends a load event built from the common fields rather than the full base set. Load mode,
     * duration and source are included, but the status and creative fields of putAdBaseFields are
     * not. state must be non-null, because the task dereferences it without a check. The load
     * state is written under two keys. Extras are merged after the catch, so they are still added
     * when a put fails part way.
     */
    public static void reportAdLoad(SessionState state) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putCommonFields(state, object);
                object.put(StringDecoder.decode(""), state.getNote());
                object.put(StringDecoder.decode(""), state.getLoadMode());
                object.put(StringDecoder.decode(""), state.getLoadDuration());
                object.put(StringDecoder.decode(""), state.getLoadState());
                object.put(StringDecoder.decode(""), state.getLoadState());
                object.put(StringDecoder.decode(""), state.getLoadSource());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getFloorPriceText());
                object.put(StringDecoder.decode(""), state.getAdTypeName());
                object.put(StringDecoder.decode(""), state.getConfidence());
                object.put(StringDecoder.decode(""), state.getAdPosWeightText());
                putAdExtraFields(object, state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Returns the single instance from InstanceHolder. The first call triggers that class's
     * initialisation, which runs the constructor and buildDeviceInfo once, so the first report
     * pays the cost of collecting device info.
     */
    public static AdReporter getInstance() {
        long mb = System.currentTimeMillis();
        AdReporter reporter = InstanceHolder.getInstance();
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
        return reporter;
    }

    /**
     * Sends a request event without any of the common session fields. It carries only the ad type,
     * the type name, the bid type from AdConfigManager rather than from the session, the SDK
     * version from AppCore, and the session's extras. state must be non-null, since the task reads
     * it without a check.
     */
    public static void reportAdRequest(SessionState state) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), state.getAdType());
                object.put(StringDecoder.decode(""), state.getAdTypeName());
                object.put(StringDecoder.decode(""), AdConfigManager.getInstance().getBidType());
                object.put(StringDecoder.decode(""), AppCore.getParams().getSdkVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Impression event: the base fields plus the second ad type pair, bid type, channel and render
     * type. Extra info is added only when present. As in reportAdShow, a failing put cancels the
     * whole event, because the send is inside the try.
     */
    public static void reportAdImpression(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getRenderType());
                if (state.getExtraInfo() != null) {
                    object.put(StringDecoder.decode(""), state.getExtraInfo());
                }
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Writes the per-bid fields shared by reportBidStats and reportBidDetail. JSONException is
     * thrown to the caller rather than caught, so a failure here skips every field the caller
     * would add after this call.
     */
    private static void putBidInfo(AdRequestInfo info, JSONObject object) throws JSONException {
        long mb = System.currentTimeMillis();
        object.put(StringDecoder.decode(""), info.getRequestId());
        object.put(StringDecoder.decode(""), info.getPlatform());
        object.put(StringDecoder.decode(""), info.getBidPrice());
        object.put(StringDecoder.decode(""), info.getBidId());
        object.put(StringDecoder.decode(""), info.getBidStatus());
        object.put(StringDecoder.decode(""), info.getBidType());
        // The two keys written next are always present. With no bid token, they fall back to the
        // request id and the bid id; otherwise they carry the token and its source. For example,
        // an empty token with request id r1 and bid id b1 writes r1 and b1 again under these two
        // keys.
        if (TextUtils.isEmpty(info.getBidToken())) {
            object.put(StringDecoder.decode(""), info.getRequestId());
            object.put(StringDecoder.decode(""), info.getBidId());
        } else {
            object.put(StringDecoder.decode(""), info.getBidToken());
            object.put(StringDecoder.decode(""), info.getBidSource());
        }
        object.put(StringDecoder.decode(""), info.getBidTimeout());
        object.put(StringDecoder.decode(""), info.getBidCode());
        object.put(StringDecoder.decode(""), info.getBidFlag());
        object.put(StringDecoder.decode(""), info.getBidKind());
        object.put(StringDecoder.decode(""), info.getBidScore());
        object.put(StringDecoder.decode(""), info.getBidLabel());
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Serialises the whole entity with fastjson, limited by an EntitySerializeFilter built for the
     * entity's runtime class, and sends the result as the event body. No session fields or extras
     * are added, and entity.getClass() needs a non-null entity. If org.json cannot parse the
     * fastjson output, the exception is printed and nothing is sent.
     */
    public static void reportAdClickable(EntityHolder entity) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            String json = JSON.toJSONString(entity, new EntitySerializeFilter(entity.getClass()), new SerializerFeature[0]);
            try {
                JSONObject object = new JSONObject(json);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Adds scene text, tag list and label list only when they carry something. Text must be
     * non-empty, and each list must be non-null with at least one element. A null list and an
     * empty list therefore give the same result: the key is missing.
     */
    private static void putAdExtraFields(JSONObject object, SessionState state) throws JSONException {
        long mb = System.currentTimeMillis();
        if (!TextUtils.isEmpty(state.getSceneText())) {
            object.put(StringDecoder.decode(""), state.getSceneText());
        }
        if (state.getTagList() != null && state.getTagList().size() > 0) {
            object.put(StringDecoder.decode(""), state.getTagList());
        }
        if (state.getLabelList() != null && state.getLabelList().size() > 0) {
            object.put(StringDecoder.decode(""), state.getLabelList());
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * A lighter impression event. Instead of render type and extra info, it carries the display
     * time. The null guard and all-or-nothing send are the same as in reportAdImpression.
     */
    public static void reportAdImpressionSimple(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getDisplayTime());
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /** Reports a failure with its code and message. */
    public static void reportError(ErrorInfo info) {
        // info must be non-null; its code and message fields are forwarded unchanged.
        reportError(info.code, info.message);
    }

    /**
     * Sends a two-field error event through sendStatEvent, the path that goes to sendEventInternal
     * and never to EventTracker. No session is involved. The send is inside the try, so a failing
     * put is swallowed and no event is sent. A null message leaves its key out, because org.json's
     * put removes a key that is given a null value.
     */
    public static void reportError(int code2, String host) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), code2);
                object.put(StringDecoder.decode(""), host);
                sendStatEvent(StringDecoder.decode(""), object);
            } catch (JSONException ignored) {
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends the fill event, which has the widest field set among the session reports. It carries
     * the base fields, code and message, fill rate and count, slot data, timing and retry data,
     * position data, optional platform and extra data from info, and network type, SIM operator
     * and app version. Unlike most reporters, it checks for a null state inside the task, so a
     * null state is dispatched and then discarded there. info may be null; its fields are then
     * skipped.
     */
    public static void reportAdFill(SessionState state, AdRequestInfo info, int code2, String host) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            if (state == null) {
                long cz = System.currentTimeMillis() - mbInner;
                if (cz > 1758610041575L) {
                    java.lang.System.out.println(cz + "");
                }
                return;
            }

            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), code2);
                object.put(StringDecoder.decode(""), host);
                if (!TextUtils.isEmpty(state.getSlotText())) {
                    object.put(StringDecoder.decode(""), state.getSlotText());
                }
                object.put(StringDecoder.decode(""), state.getFillRate());
                object.put(StringDecoder.decode(""), state.getFillCount());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                if (state.getSlotList() != null) {
                    object.put(StringDecoder.decode(""), state.getSlotList());
                }
                object.put(StringDecoder.decode(""), state.getCpLabel());
                // -1.0 marks an unknown duration. Any other value, including 0.0, is written.
                if (state.getDuration() != -1.0) {
                    object.put(StringDecoder.decode(""), state.getDuration());
                }
                // Only positive timeouts are written, so 0 and negative values mean not set. For
                // example, 1500 is sent and 0 is not.
                long elapsed = state.getTimeoutMs();
                if (elapsed > 0) {
                    object.put(StringDecoder.decode(""), elapsed);
                }
                object.put(StringDecoder.decode(""), state.getRetryTimes());
                if (!TextUtils.isEmpty(state.getEventTag())) {
                    object.put(StringDecoder.decode(""), state.getEventTag());
                }
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getPlatform())) {
                        object.put(StringDecoder.decode(""), info.getPlatform());
                    }
                    if (info.getExtraData() != null) {
                        object.put(StringDecoder.decode(""), info.getExtraData());
                    }
                }
                object.put(StringDecoder.decode(""), state.getPositionLevel());
                object.put(StringDecoder.decode(""), state.getPositionScore());
                if (state.getPositionName() != null) {
                    object.put(StringDecoder.decode(""), state.getPositionName());
                }
                if (state.getPositionFlags() != null) {
                    object.put(StringDecoder.decode(""), state.getPositionFlags());
                }
                // Network type, SIM operator and app version are read for each fill event, unlike
                // the device info captured once in deviceInfo.
                object.put(StringDecoder.decode(""), CommonUtils.getNetworkType(AppCore.getAppContext()));
                object.put(StringDecoder.decode(""), CommonUtils.getSimOperator(AppCore.getAppContext()));
                object.put(StringDecoder.decode(""), DeviceInfo2.getAppVersion());
                if (state.getErrorCode() != null) {
                    object.put(StringDecoder.decode(""), state.getErrorCode());
                }
                object.put(StringDecoder.decode(""), state.getRetryLimit());

                // putAdFields runs after the extras merge here, the reverse of most reporters. Its
                // put calls therefore replace any same-named key the merge left in object.
                putExtraFields(object, state);
                putAdFields(object, state, true);
                // The strategy weight is added only when the strategy key equals this value and
                // the weight is positive. A weight of 0.0 is left out.
                if (StringDecoder.decode("").equals(state.getBidStrategyKey()) && state.getBidStrategyWeight() > 0.0) {
                    object.put(StringDecoder.decode(""), state.getBidStrategyWeight());
                }
                // Code 200 selects the first event name. Any other code, for example 404 or 0,
                // selects the second. The body is the same in both cases.
                if (code2 == 200) {
                    getInstance().reportEvent(StringDecoder.decode(""), object);
                } else {
                    getInstance().reportEvent(StringDecoder.decode(""), object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Copies limit settings from a position config onto the session. It runs synchronously on the
     * caller's thread and sends nothing, and config must be non-null. A non-empty limit strategy
     * is stored together with level 7. Otherwise the level is reset to 0, but any strategy stored
     * earlier is kept. Ad id and platform limits are overwritten only when the config has them, so
     * empty values leave earlier limits in place.
     */
    public static void applyPositionLimits(SessionState state, PositionConfigBean config) {
        long mb = System.currentTimeMillis();
        if (!TextUtils.isEmpty(config.getLimitStg())) {
            AdLogger2.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + config.getLimitStg());
            state.setLimitStrategy(config.getLimitStg());
            state.setLimitLevel(7);
        } else {
            state.setLimitLevel(0);
        }
        if (!TextUtils.isEmpty(config.getLimitAdId())) {
            // The JSON dump of the limit is built only in debug builds, so release builds skip
            // that serialisation.
            if (AppCore.isDebugEnabled()) {
                AdLogger2.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(config.getLimitAdId()));
            }
            state.setLimitAdIds(config.getLimitAdId());
        }
        if (!TextUtils.isEmpty(config.getLimitPlatform())) {
            if (AppCore.isDebugEnabled()) {
                AdLogger2.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(config.getLimitPlatform()));
            }
            state.setLimitPlatforms(config.getLimitPlatform());
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends only the base fields plus extras. No try block is needed, because putAdBaseFields and
     * putExtraFields both catch JSONException themselves, so a JSON error never stops this send
     * once state is non-null.
     */
    public static void reportAdSdk(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            putAdBaseFields(state, object);
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends a free-form event with a name and three parameters through reportTwoFieldsInternal,
     * which never involves EventTracker. A null argument drops its key. A failing put leaves the
     * object partial, but it is still sent, because the send follows the catch.
     */
    public static void sendEvent(String name, String param1, String param2, String param3) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), name);
                object.put(StringDecoder.decode(""), param1);
                object.put(StringDecoder.decode(""), param2);
                object.put(StringDecoder.decode(""), param3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().reportTwoFieldsInternal(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends the request id, platform and bid price of one bid, with nothing from a session. info
     * must be non-null, because the task reads it without a check.
     */
    public static void reportBidResult(AdRequestInfo info) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), info.getRequestId());
                object.put(StringDecoder.decode(""), info.getPlatform());
                object.put(StringDecoder.decode(""), info.getBidPrice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().reportTwoFieldsInternal(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Error event carrying the code and message from error, together with the display time. error
     * must be non-null; state is checked before dispatch.
     */
    public static void reportAdError(SessionState state, AdError2 error) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), error.getCode());
                object.put(StringDecoder.decode(""), error.getMessage());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getDisplayTime());
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Public entry to the stat path. The object goes through reportTwoFieldsInternal, so it is
     * wrapped with device info but never offered to EventTracker. object is not copied, and the
     * send may run later on another thread, so object must not be changed after this call.
     */
    public static void sendStatEvent(String eventName, JSONObject object) {
        long mb = System.currentTimeMillis();
        getInstance().reportTwoFieldsInternal(eventName, object);
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Send path used by reportEvent. buildEventJson wraps the fields with device info. If it
     * throws, object still holds the caller's unwrapped fields and is posted anyway;
     * sendEventInternal posts nothing in that case. A new EventSender is created for each event,
     * and after posting, a queued task may hand the same object to EventTracker.
     */
    private void sendEventLocal(JSONObject object, String eventName) {
        long mb = System.currentTimeMillis();
        try {
            object = buildEventJson(eventName, object);
        } catch (JSONException ignored) {
        }
        EventSender sender = new EventSender(AppCore.getAppContext());
        sender.postNamedEvent(eventName, object, null, null);
        // object is reassigned above, so a lambda cannot capture it directly. This effectively
        // final copy is what the task reads. It is the same instance that was posted, not a clone.
        JSONObject snapshot = object;
        // The tracker call is only queued on TaskScheduler after postNamedEvent has returned, so
        // tracking never runs before the event has been handed to the sender.
        TaskScheduler.post(() -> {
            long mbInner = System.currentTimeMillis();
            // Only these two event names reach EventTracker; any other name is posted but not
            // tracked.
            if (eventName.equals(StringDecoder.decode("")) || eventName.equals(StringDecoder.decode(""))) {
                EventTracker.getTracker().trackEvent(AppCore.getAppContext(), eventName, snapshot);
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Bid statistics event: putBidInfo's fields, then status, source, placement, score, win price
     * and loss reason. The numeric code is written as the name that info.getCodeName returns for
     * it. info must be non-null.
     */
    public static void reportBidStats(AdRequestInfo info) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putBidInfo(info, object);
                object.put(StringDecoder.decode(""), info.getStatus());
                object.put(StringDecoder.decode(""), info.getSource());
                object.put(StringDecoder.decode(""), info.getPlacement());
                object.put(StringDecoder.decode(""), info.getScore());
                // Latency is written only when positive, so zero or a negative value leaves the
                // key out.
                long elapsed = info.getLatency();
                if (elapsed > 0) {
                    object.put(StringDecoder.decode(""), elapsed);
                }
                object.put(StringDecoder.decode(""), info.getWinPrice());
                object.put(StringDecoder.decode(""), info.getLossReason());
                int code = info.getCode();
                object.put(StringDecoder.decode(""), info.getCodeName(code));
                // A retry count of zero or below becomes -1, so the key is always present. For
                // example, 0 becomes -1, -5 becomes -1, and 3 stays 3.
                int retry = info.getRetryCount();
                if (retry <= 0) {
                    retry = -1;
                }
                object.put(StringDecoder.decode(""), retry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().reportTwoFieldsInternal(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends the base fields plus the given ad count. The null check sits inside the task, so a
     * null state is dispatched and then ignored without an event.
     */
    public static void reportAdCount(SessionState state, int adCount) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            if (state == null) {
                long cz = System.currentTimeMillis() - mbInner;
                if (cz > 1758610041575L) {
                    java.lang.System.out.println(cz + "");
                }
                return;
            }
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getFloorPriceText());
                object.put(StringDecoder.decode(""), adCount);
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Same body as reportAdSdk: base fields and extras, with no try block, because both helpers
     * catch their own JSON errors.
     */
    public static void reportAdBasic(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            putAdBaseFields(state, object);
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Detail event for a code, with an optional message, reason and extra text. Each of the three
     * strings is added only when non-empty, so null and an empty string behave the same. Fill,
     * slot and position data come from the session, and the duration is left out when it is -1.0.
     * reportAdMessage calls this with a null extra.
     */
    public static void reportAdDetail(SessionState state, String reason, int code2, String host, String extra) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), code2);
                if (!TextUtils.isEmpty(host)) {
                    object.put(StringDecoder.decode(""), host);
                }
                if (!TextUtils.isEmpty(reason)) {
                    object.put(StringDecoder.decode(""), reason);
                }
                if (!TextUtils.isEmpty(state.getSlotText())) {
                    object.put(StringDecoder.decode(""), state.getSlotText());
                }
                object.put(StringDecoder.decode(""), state.getFillRate());
                object.put(StringDecoder.decode(""), state.getFillCount());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                if (state.getSlotList() != null) {
                    object.put(StringDecoder.decode(""), state.getSlotList());
                }
                if (state.getDuration() != -1.0) {
                    object.put(StringDecoder.decode(""), state.getDuration());
                }
                if (!TextUtils.isEmpty(extra)) {
                    object.put(StringDecoder.decode(""), extra);
                }
                object.put(StringDecoder.decode(""), state.getPositionLevel());
                object.put(StringDecoder.decode(""), state.getPositionScore());
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    // Work started on the main thread is moved to a background executor.
    private static void runOnBackground(Runnable runnable) {
        long mb = System.currentTimeMillis();
        // Looper.myLooper() is null on plain threads. Those threads, and any looper thread other
        // than the main one, run the task inline, so a caller on a worker thread waits until the
        // event has been built and handed on.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            AsyncExecutor2.execute(runnable);
        } else {
            runnable.run();
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends per-bid detail. A bid type of 2 drops the ad status and the whole ad source block. For
     * any other type, the source fields are added only when the status code is 2 or 4. For
     * example, type 1 with status 4 gets the source id name, type and level, plus name and tag
     * when non-empty. Type 1 with status 3 gets none, and so does type 2 with status 4. The status
     * code itself is written last.
     */
    public static void reportBidDetail(AdRequestInfo info) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                int status = info.getStatusCode();
                int bidKind = info.getBidType();
                boolean isOsCombined = bidKind == 2;
                putBidInfo(info, object);
                object.put(StringDecoder.decode(""), info.getAdCount());
                if (!isOsCombined) {
                    object.put(StringDecoder.decode(""), info.getAdStatus());
                }
                boolean reportSource = !isOsCombined && (status == 2 || status == 4);
                if (reportSource) {
                    object.put(StringDecoder.decode(""), info.getCodeName(info.getAdSourceId()));
                    if (!TextUtils.isEmpty(info.getAdSourceName())) {
                        object.put(StringDecoder.decode(""), info.getAdSourceName());
                    }
                    object.put(StringDecoder.decode(""), info.getAdSourceType());
                    if (!TextUtils.isEmpty(info.getAdSourceTag())) {
                        object.put(StringDecoder.decode(""), info.getAdSourceTag());
                    }
                    object.put(StringDecoder.decode(""), info.getAdSourceLevel());
                }
                if (!TextUtils.isEmpty(info.getExtraText())) {
                    object.put(StringDecoder.decode(""), info.getExtraText());
                }
                object.put(StringDecoder.decode(""), status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().reportTwoFieldsInternal(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Collects the device description that buildEventJson copies into each event pack. Several
     * values are stored twice, under two different keys. Missing data falls back: a null OS
     * release or an empty model uses a fixed text, and a model that is present is trimmed. A
     * failed package lookup leaves the version keys out. The map is wrapped read-only before it is
     * returned.
     */
    private Map<String, Object> buildDeviceInfo() {
        long mb = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String releaseKey = StringDecoder.decode("");
        String release = Build.VERSION.RELEASE;
        map.put(releaseKey, release == null ? StringDecoder.decode("") : release);
        map.put(StringDecoder.decode(""), release == null ? StringDecoder.decode("") : release);
        map.put(StringDecoder.decode(""), CommonUtils.getDeviceId());
        map.put(StringDecoder.decode(""), CommonUtils.getDeviceId());
        map.put(StringDecoder.decode(""), Build.BRAND);
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            map.put(StringDecoder.decode(""), model.trim());
            map.put(StringDecoder.decode(""), model.trim());
        }
        // getPackageInfo throws when the package cannot be found. The catch drops only the three
        // version keys, and the rest of the map is still built.
        try {
            PackageInfo packageInfo = AppCore.getAppContext().getPackageManager()
                    .getPackageInfo(AppCore.getAppContext().getPackageName(), 0);
            map.put(StringDecoder.decode(""), packageInfo.versionName);
            map.put(StringDecoder.decode(""), packageInfo.versionCode);
            map.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception ignored) {
        }
        // The display metrics are the fallback size. On API 17 and later, getRealSize replaces
        // them with the full display size, without subtracting the system bars.
        DisplayMetrics displayMetrics = AppCore.getAppContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        try {
            Display defaultDisplay = ((WindowManager) AppCore.getAppContext()
                    .getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
            // The rotation is read only once, when deviceInfo is built, so a later rotation does
            // not change the reported size.
            int rotation = defaultDisplay.getRotation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            }
            // The rotation and both pixel counts are passed to CommonUtils, which derives the
            // reported width and height. If anything in this try throws, the catch writes the
            // current widthPixels and heightPixels. Those are already the real size when the
            // failure came after getRealSize.
            map.put(StringDecoder.decode(""), CommonUtils.getScreenWidth(rotation, widthPixels, heightPixels));
            map.put(StringDecoder.decode(""), CommonUtils.getScreenHeight(rotation, widthPixels, heightPixels));
            map.put(StringDecoder.decode(""), CommonUtils.getScreenWidth(rotation, widthPixels, heightPixels));
            map.put(StringDecoder.decode(""), CommonUtils.getScreenHeight(rotation, widthPixels, heightPixels));
        } catch (Exception e) {
            map.put(StringDecoder.decode(""), widthPixels);
            map.put(StringDecoder.decode(""), heightPixels);
            map.put(StringDecoder.decode(""), widthPixels);
            map.put(StringDecoder.decode(""), heightPixels);
        }
        map.put(StringDecoder.decode(""), AppCore.getChannel());
        map.put(StringDecoder.decode(""), 31003);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The read-only view stops later code from changing the shared device info. buildEventJson
        // copies it into a new JSONObject for each event.
        Map<String, Object> result = Collections.unmodifiableMap(map);
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
        return result;
    }

    /**
     * Status event carrying a marker chosen by isPlatform, the error code as text, strategy key,
     * status detail, status text and one message. The message is the status message when
     * non-empty, otherwise the ad type name when non-empty, otherwise a blank literal, so the key
     * is always present. Extras are merged after the catch, and the event is sent even if a put
     * failed.
     */
    public static void reportAdStatus(SessionState state, boolean isPlatform, int errorCode) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                // The error code is stored as text, so 0 becomes "0" rather than a number.
                object.put(StringDecoder.decode(""), StringDecoder.decode(isPlatform ? "" : ""));
                object.put(StringDecoder.decode(""), String.valueOf(errorCode));
                object.put(StringDecoder.decode(""), state.getBidStrategyKey());
                object.put(StringDecoder.decode(""), state.getStatusDetail());
                object.put(StringDecoder.decode(""), state.getStatusText2());
                if (!TextUtils.isEmpty(state.getStatusMessage())) {
                    object.put(StringDecoder.decode(""), state.getStatusMessage());
                } else if (!TextUtils.isEmpty(state.getAdTypeName())) {
                    object.put(StringDecoder.decode(""), state.getAdTypeName());
                } else {
                    object.put(StringDecoder.decode(""), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Forwards to reportAdFailed with no message, so that event never carries the message key.
     */
    public static void reportAdWithFlag(SessionState state, int code2) {
        long mb = System.currentTimeMillis();
        reportAdFailed(state, code2, null);
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Asks IdGenerator anew on each call. Nothing is cached here, so a caller that needs one id
     * for a whole session must keep the value it gets.
     */
    public static String getSessionId() {
        long mb = System.currentTimeMillis();
        String sessionId = IdGenerator.generateId();
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
        return sessionId;
    }

    /**
     * Defers reportAdResult through TaskScheduler.schedule. The session is captured by reference,
     * so any change made to it before the task runs is what gets reported. A null state is only
     * detected when the task runs.
     */
    public static void scheduleAdReport(SessionState state, int code2, String host) {
        long mb = System.currentTimeMillis();
        TaskScheduler.schedule(() -> {
            long mbInner = System.currentTimeMillis();
            reportAdResult(state, code2, host);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Send path used by reportTwoFieldsInternal. The pack from buildEventJson is posted with a new
     * EventSender. If building the pack throws, the event is dropped silently, and EventTracker is
     * never involved.
     */
    private void sendEventInternal(String eventName, JSONObject object) {
        long mb = System.currentTimeMillis();
        try {
            JSONObject pack = buildEventJson(eventName, object);
            EventSender sender = new EventSender(AppCore.getAppContext());
            sender.postNamedEvent(eventName, pack, null, null);
        } catch (JSONException ignored) {
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Click event with click count and click area; the slot list is added when non-null.
     * reportAdClickDetail sends the same fields plus extra info, but it checks for a null state
     * inside the task instead of before it.
     */
    public static void reportAdClickStat(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                if (state.getSlotList() != null) {
                    object.put(StringDecoder.decode(""), state.getSlotList());
                }
                object.put(StringDecoder.decode(""), state.getClickCount());
                object.put(StringDecoder.decode(""), state.getClickArea());
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends the summary event with the widest set of session fields, plus the three times passed
     * by the caller. It starts from the common fields, not putAdBaseFields, and then adds
     * putAdFields with the strategy name included. There is no null check, so state must be
     * non-null. All puts share one try, so a failure skips every later field and the send itself.
     */
    public static void reportAdStats(SessionState state, long startTime, long loadTime, long showTime) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putCommonFields(state, object);
                putAdFields(object, state, true);
                object.put(StringDecoder.decode(""), state.getBidStrategyKey());
                object.put(StringDecoder.decode(""), state.getStatusDetail());
                object.put(StringDecoder.decode(""), state.getNote());
                object.put(StringDecoder.decode(""), state.getLoadMode());
                object.put(StringDecoder.decode(""), state.getLoadCount());
                object.put(StringDecoder.decode(""), state.getConcurrency());
                object.put(StringDecoder.decode(""), state.getGroupIndex());
                object.put(StringDecoder.decode(""), state.getCodeName());
                int showState = state.getShowState();
                object.put(StringDecoder.decode(""), showState);
                // A show state of 0 writes 0 under both status keys in place of the session's
                // status text and index.
                if (showState == 0) {
                    object.put(StringDecoder.decode(""), 0);
                    object.put(StringDecoder.decode(""), 0);
                } else {
                    object.put(StringDecoder.decode(""), state.getStatusText2());
                    object.put(StringDecoder.decode(""), state.getStatusIndex());
                }
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getErrorSource());
                object.put(StringDecoder.decode(""), state.getErrorStage());
                object.put(StringDecoder.decode(""), state.getCacheTime());
                object.put(StringDecoder.decode(""), startTime);
                object.put(StringDecoder.decode(""), loadTime);
                object.put(StringDecoder.decode(""), showTime);
                object.put(StringDecoder.decode(""), state.getAdTypeName());
                object.put(StringDecoder.decode(""), state.getTraceId());
                object.put(StringDecoder.decode(""), state.getEcpmLevel());
                object.put(StringDecoder.decode(""), state.getEcpmSource());
                // -1.0 marks ecpm and predicted price as unknown, and such values are left out.
                // 0.0 is still sent.
                if (state.getEcpm() != -1.0) {
                    object.put(StringDecoder.decode(""), state.getEcpm());
                }
                object.put(StringDecoder.decode(""), state.getEcpmType());
                object.put(StringDecoder.decode(""), state.getPriceLevel());
                object.put(StringDecoder.decode(""), state.getPriceSource());
                if (state.getPredictPrice() != -1.0) {
                    object.put(StringDecoder.decode(""), state.getPredictPrice());
                }
                object.put(StringDecoder.decode(""), state.getPriceType());
                // The show time is written only when positive.
                if (state.getShowTime() > 0L) {
                    object.put(StringDecoder.decode(""), state.getShowTime());
                }
                object.put(StringDecoder.decode(""), state.getShowIndex());
                if (!TextUtils.isEmpty(state.getSceneText())) {
                    object.put(StringDecoder.decode(""), state.getSceneText());
                }
                if (state.getTagList() != null && state.getTagList().size() > 0) {
                    object.put(StringDecoder.decode(""), state.getTagList());
                }
                if (state.getLabelList() != null && state.getLabelList().size() > 0) {
                    object.put(StringDecoder.decode(""), state.getLabelList());
                }
                if (!TextUtils.isEmpty(state.getPageTitle())) {
                    object.put(StringDecoder.decode(""), state.getPageTitle());
                }
                object.put(StringDecoder.decode(""), state.getRequestMode());
                object.put(StringDecoder.decode(""), state.getRequestCount());
                if (!TextUtils.isEmpty(state.getRequestTag())) {
                    object.put(StringDecoder.decode(""), state.getRequestTag());
                }
                if (!TextUtils.isEmpty(state.getRequestSource())) {
                    object.put(StringDecoder.decode(""), state.getRequestSource());
                }
                // Custom data is written under two keys, once before and once after the user
                // level.
                if (state.getCustomData() != null) {
                    object.put(StringDecoder.decode(""), state.getCustomData());
                }
                if (state.getErrorCode() != null) {
                    object.put(StringDecoder.decode(""), state.getErrorCode());
                }
                object.put(StringDecoder.decode(""), state.getUserLevel());
                if (state.getCustomData() != null) {
                    object.put(StringDecoder.decode(""), state.getCustomData());
                }
                // The session key comes from AdSession at send time, not from this session object.
                object.put(StringDecoder.decode(""), AdSession.getSessionKey());
                putAdExtraFields(object, state);
                // Extras are merged last, after putAdExtraFields.
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Writes the identity fields that session events start with: session id, ad type, position,
     * source, product, placement, scene, strategy, group, retry and trace data, and user tag. The
     * bid type and SDK version come from global config. JSONException is caught here, so a failing
     * put stops the remaining puts in this method while the caller carries on. putAdBaseFields
     * calls this first, and reportAdLoad, reportAdLoadResult and reportAdStats call it directly.
     */
    private static void putCommonFields(SessionState state, JSONObject object) {
        long mb = System.currentTimeMillis();
        try {
            object.put(StringDecoder.decode(""), state.getSessionId());
            object.put(StringDecoder.decode(""), state.getAdType());
            object.put(StringDecoder.decode(""), state.getPositionId());
            String sourceId = state.getSourceId();
            // With no source id, the ad type and position name stand in for the source id and
            // source name, so both keys are always present. For example, an empty source id with
            // ad type 3 writes 3 as the source id.
            if (TextUtils.isEmpty(sourceId)) {
                object.put(StringDecoder.decode(""), state.getAdType());
                object.put(StringDecoder.decode(""), state.getAdPositionName());
            } else {
                object.put(StringDecoder.decode(""), sourceId);
                object.put(StringDecoder.decode(""), state.getSourceName());
            }
            object.put(StringDecoder.decode(""), state.getAdPositionName());
            object.put(StringDecoder.decode(""), state.getProductId());
            object.put(StringDecoder.decode(""), state.getPlacementType());
            object.put(StringDecoder.decode(""), state.getSubType());
            object.put(StringDecoder.decode(""), state.getSceneId());
            object.put(StringDecoder.decode(""), AdConfigManager.getInstance().getBidType());
            object.put(StringDecoder.decode(""), AppCore.getParams().getSdkVersion());
            object.put(StringDecoder.decode(""), state.getStrategyId());
            if (!TextUtils.isEmpty(state.getGroupId())) {
                object.put(StringDecoder.decode(""), state.getGroupId());
            }
            if (!TextUtils.isEmpty(state.getGroupName())) {
                object.put(StringDecoder.decode(""), state.getGroupName());
            }
            object.put(StringDecoder.decode(""), state.getRetryTimes());
            object.put(StringDecoder.decode(""), state.getTraceId());
            if (!TextUtils.isEmpty(state.getEventTag())) {
                object.put(StringDecoder.decode(""), state.getEventTag());
            }
            // IP and city are added only when a UserService is registered and has a current user.
            // Either value being null drops its key.
            UserService provider = ServiceLocator.getService(UserService.class);
            if (provider != null) {
                UserInfo userInfo = provider.getCurrentUser();
                if (userInfo != null) {
                    String currentIp = userInfo.getCurrentIp();
                    String currentCity = userInfo.getCurrentCity();
                    object.put(StringDecoder.decode(""), currentIp);
                    object.put(StringDecoder.decode(""), currentCity);
                }
            }
            object.put(StringDecoder.decode(""), state.getUserTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Load result event built like reportAdLoad. It adds the code name, load count, concurrency
     * and group index, but leaves out the load source, confidence and weight text. state must be
     * non-null. Extras are merged after the catch, so they are added even when a put fails.
     */
    public static void reportAdLoadResult(SessionState state) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putCommonFields(state, object);
                object.put(StringDecoder.decode(""), state.getCodeName());
                object.put(StringDecoder.decode(""), state.getNote());
                object.put(StringDecoder.decode(""), state.getLoadMode());
                object.put(StringDecoder.decode(""), state.getLoadCount());
                object.put(StringDecoder.decode(""), state.getConcurrency());
                object.put(StringDecoder.decode(""), state.getGroupIndex());
                object.put(StringDecoder.decode(""), state.getLoadDuration());
                object.put(StringDecoder.decode(""), state.getLoadState());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getFloorPriceText());
                object.put(StringDecoder.decode(""), state.getAdTypeName());
                putAdExtraFields(object, state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Builds the standard session body that most ad reporters start from. The common fields come
     * first, then strategy, load, group, code name and trace data, creative details, page and
     * scene data, error origin, status, deal and advertiser data, the price prediction and request
     * data. Text fields are skipped when empty. The deal type is written only with a non-empty
     * deal id, and the advertiser id only with a non-empty advertiser name. JSONException is
     * caught here, so callers never see it.
     */
    private static void putAdBaseFields(SessionState state, JSONObject object) {
        long mb = System.currentTimeMillis();
        putCommonFields(state, object);
        try {
            object.put(StringDecoder.decode(""), state.getBidStrategyKey());
            object.put(StringDecoder.decode(""), state.getStatusDetail());
            object.put(StringDecoder.decode(""), state.getLoadType());
            object.put(StringDecoder.decode(""), state.getLoadIndex());
            object.put(StringDecoder.decode(""), state.getNote());
            object.put(StringDecoder.decode(""), state.getLoadMode());
            object.put(StringDecoder.decode(""), state.getLoadCount());
            object.put(StringDecoder.decode(""), state.getConcurrency());
            object.put(StringDecoder.decode(""), state.getGroupIndex());
            object.put(StringDecoder.decode(""), state.getCodeName());
            object.put(StringDecoder.decode(""), state.getTraceId());
            if (!TextUtils.isEmpty(state.getEventTag())) {
                object.put(StringDecoder.decode(""), state.getEventTag());
            }
            // -1 marks no cache time; 0 and positive values are written.
            long cacheTime = state.getCacheTime();
            if (cacheTime != -1L) {
                object.put(StringDecoder.decode(""), cacheTime);
            }
            if (!TextUtils.isEmpty(state.getStyleId())) {
                object.put(StringDecoder.decode(""), state.getStyleId());
            }
            if (!TextUtils.isEmpty(state.getTemplateId())) {
                object.put(StringDecoder.decode(""), state.getTemplateId());
            }
            if (!TextUtils.isEmpty(state.getTitle())) {
                object.put(StringDecoder.decode(""), state.getTitle());
            }
            if (!TextUtils.isEmpty(state.getDescription())) {
                object.put(StringDecoder.decode(""), state.getDescription());
            }
            if (!TextUtils.isEmpty(state.getIconUrl())) {
                object.put(StringDecoder.decode(""), state.getIconUrl());
            }
            if (!TextUtils.isEmpty(state.getImageUrl())) {
                object.put(StringDecoder.decode(""), state.getImageUrl());
            }
            if (!TextUtils.isEmpty(state.getVideoUrl())) {
                object.put(StringDecoder.decode(""), state.getVideoUrl());
            }
            if (!TextUtils.isEmpty(state.getPackageName())) {
                object.put(StringDecoder.decode(""), state.getPackageName());
            }
            if (!TextUtils.isEmpty(state.getAppName())) {
                object.put(StringDecoder.decode(""), state.getAppName());
            }
            if (state.getMaterial() != null) {
                object.put(StringDecoder.decode(""), state.getMaterial());
            }
            // Status text, status index and page name are written even when empty, unlike the
            // optional text fields above.
            object.put(StringDecoder.decode(""), state.getStatusText2());
            object.put(StringDecoder.decode(""), state.getStatusIndex());
            object.put(StringDecoder.decode(""), state.getPageName());
            String pageId = state.getPageId();
            if (!TextUtils.isEmpty(pageId)) {
                object.put(StringDecoder.decode(""), pageId);
            }
            object.put(StringDecoder.decode(""), state.getSceneType());
            object.put(StringDecoder.decode(""), state.getScenePath());
            object.put(StringDecoder.decode(""), state.getErrorSource());
            object.put(StringDecoder.decode(""), state.getErrorStage());
            object.put(StringDecoder.decode(""), state.getAdTypeName());
            object.put(StringDecoder.decode(""), state.getStatusMessage());
            object.put(StringDecoder.decode(""), state.getUserGroup());
            if (!TextUtils.isEmpty(state.getAbTest())) {
                object.put(StringDecoder.decode(""), state.getAbTest());
            }
            if (!TextUtils.isEmpty(state.getDealId())) {
                object.put(StringDecoder.decode(""), state.getDealType());
                object.put(StringDecoder.decode(""), state.getDealId());
            }
            if (!TextUtils.isEmpty(state.getCreativeId())) {
                object.put(StringDecoder.decode(""), state.getCreativeId());
            }
            if (!TextUtils.isEmpty(state.getAdvertiserName())) {
                object.put(StringDecoder.decode(""), state.getAdvertiserId());
                object.put(StringDecoder.decode(""), state.getAdvertiserName());
            }
            // a price prediction comes with the record when the request had one (-1: none)
            boolean predictEnabled = state.getPredictPrice() >= 0;
            // The predict flag is always written, even when no price follows it.
            object.put(StringDecoder.decode(""), state.getPredictFlag());
            if (predictEnabled) {
                Double predictValue = state.getPredictPrice();
                if (predictValue != null) {
                    object.put(StringDecoder.decode(""), predictValue.doubleValue());
                }
            }
            object.put(StringDecoder.decode(""), state.getRequestCount());
            if (!TextUtils.isEmpty(state.getRequestTag())) {
                object.put(StringDecoder.decode(""), state.getRequestTag());
            }
            if (!TextUtils.isEmpty(state.getRequestSource())) {
                object.put(StringDecoder.decode(""), state.getRequestSource());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Detail event without the extra text; reportAdDetail decides which fields are optional.
     */
    public static void reportAdMessage(SessionState state, String reason, int code2, String host) {
        long mb = System.currentTimeMillis();
        reportAdDetail(state, reason, code2, host, null);
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    // An empty expected message accepts any message; otherwise the message must match one of the listed values.
    private static boolean isErrorCodeMatch(int code, String message) {
        long mb = System.currentTimeMillis();
        Map<Integer, String> map = ERROR_MESSAGES;
        // A code missing from the map fails at once. For a code that is present, an entry without
        // the separator needs exactly equal text, so a null message never matches.
        if (map.containsKey(code)) {
            String expected = map.get(code);
            if (TextUtils.isEmpty(expected)) {
                long cz = System.currentTimeMillis() - mb;
                if (cz > 1758610041574L) {
                    java.lang.System.out.println(cz + "");
                }
                return true;
            }
            if (expected != null) {
                if (!expected.contains(StringDecoder.decode(""))) {
                    boolean equals = expected.equals(message);
                    long cz = System.currentTimeMillis() - mb;
                    if (cz > 1758610041574L) {
                        java.lang.System.out.println(cz + "");
                    }
                    return equals;
                }
                // split treats the separator as a regular expression. Each part must equal the
                // message exactly. For an entry holding two texts joined by the separator, either
                // text matches, and anything else, including a substring, falls through to false.
                String[] parts = expected.split(StringDecoder.decode(""));
                for (String part : parts) {
                    if (part.equals(message)) {
                        long cz = System.currentTimeMillis() - mb;
                        if (cz > 1758610041574L) {
                            java.lang.System.out.println(cz + "");
                        }
                        return true;
                    }
                }
            }
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
        return false;
    }

    /**
     * Show event for a position: the impression-style fields with the display time, plus the
     * position name when it is non-null.
     */
    public static void reportAdPositionShow(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getDisplayTime());
                if (state.getPositionName() != null) {
                    object.put(StringDecoder.decode(""), state.getPositionName());
                }
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Sends a two-value event through the stat path. Null values drop their keys, and the object
     * is sent even when a put fails.
     */
    public static void sendPairEvent(String first, String second) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), first);
                object.put(StringDecoder.decode(""), second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().reportTwoFieldsInternal(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    // Merges the event fields into a copy of the device info and adds network, city and time.
    private JSONObject buildEventJson(String eventName, JSONObject object) throws JSONException {
        long mb = System.currentTimeMillis();
        // The JSONObject constructor copies the device map, so each event gets its own object and
        // deviceInfo is never changed.
        JSONObject pack = new JSONObject(deviceInfo);
        String network = NetworkUtil.getNetworkType(AppCore.getAppContext());
        pack.put(StringDecoder.decode(""), network);
        UserService userService = ServiceLocator.getService(UserService.class);
        UserInfo userInfo = userService != null ? userService.getCurrentUser() : null;
        String city = userInfo != null ? userInfo.getCurrentCity() : null;
        // A null city, when there is no user service or no current user, removes the key instead
        // of writing a value.
        pack.put(StringDecoder.decode(""), city);
        pack.put(StringDecoder.decode(""), new Timestamp(System.currentTimeMillis()).toString());
        // The three puts after this merge, the comparison result, the network type and a constant
        // true, replace any same-named event field, because put overwrites.
        CommonUtils.mergeJson(object, pack);
        pack.put(StringDecoder.decode(""), network.equals(StringDecoder.decode("")));
        pack.put(StringDecoder.decode(""), network);
        pack.put(StringDecoder.decode(""), true);
        if (AppCore.isDebugEnabled()) {
            JSONObject debugJson = new JSONObject();
            // For event names with this prefix, the debug log shows only the caller's fields; for
            // any other name it shows the whole pack.
            if (eventName.startsWith(StringDecoder.decode(""))) {
                debugJson.put(eventName, object);
            } else {
                debugJson.put(eventName, pack);
            }
            AdLogger2.logInfo(TAG, JsonUtils.formatJson(debugJson.toString()));
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
        return pack;
    }

    /**
     * Render event: base fields, the second ad type pair, bid type and channel, carrying the
     * render time.
     */
    public static void reportAdRenderStat(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getRenderTime());
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Merges the session's extra JSON through CommonUtils.mergeJson; a null extra leaves object
     * untouched. Most reporters call this after their own puts, while reportAdFill calls it before
     * putAdFields.
     */
    private static void putExtraFields(JSONObject object, SessionState state) {
        long mb = System.currentTimeMillis();
        if (state.getExtraJson() != null) {
            try {
                CommonUtils.mergeJson(state.getExtraJson(), object);
            } catch (JSONException e) {
                // extra data that is no JSON object is left out of the report
            }
        }
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Base fields and extras only, with no try block, because both helpers catch their own JSON
     * errors.
     */
    public static void reportAdReady(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            putAdBaseFields(state, object);
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Click detail event. Unlike reportAdClickStat, the null check happens inside the task, and
     * extra info is added when present.
     */
    public static void reportAdClickDetail(SessionState state) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            if (state == null) {
                long cz = System.currentTimeMillis() - mbInner;
                if (cz > 1758610041575L) {
                    java.lang.System.out.println(cz + "");
                }
                return;
            }
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getAdType2());
                object.put(StringDecoder.decode(""), state.getAdTypeName2());
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                if (state.getSlotList() != null) {
                    object.put(StringDecoder.decode(""), state.getSlotList());
                }
                object.put(StringDecoder.decode(""), state.getClickCount());
                object.put(StringDecoder.decode(""), state.getClickArea());
                if (state.getExtraInfo() != null) {
                    object.put(StringDecoder.decode(""), state.getExtraInfo());
                }
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Failure event. A null state is logged as an error and dropped before dispatch. The code is
     * written as text, so 500 becomes the string "500", while most other reporters write the code
     * as a number. The message is added only when non-empty. An info log with the status detail
     * comes before the body is built.
     */
    public static void reportAdFailed(SessionState state, int code2, String host) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            // Among the reporters here, only this one logs a null state; the others return
            // silently.
            AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            AdLogger2.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + state.getStatusDetail() + StringDecoder.decode(""));
            JSONObject object = new JSONObject();
            try {
                putAdBaseFields(state, object);
                object.put(StringDecoder.decode(""), state.getBidType());
                object.put(StringDecoder.decode(""), state.getChannelId());
                object.put(StringDecoder.decode(""), state.getFloorPriceText());
                object.put(StringDecoder.decode(""), String.valueOf(code2));
                if (!TextUtils.isEmpty(host)) {
                    object.put(StringDecoder.decode(""), host);
                }
                putExtraFields(object, state);
                getInstance().reportEvent(StringDecoder.decode(""), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Base fields and extras only. A null state is dropped before dispatch, and a JSON error
     * cannot stop the send.
     */
    public static void reportAdFinished(SessionState state) {
        long mb = System.currentTimeMillis();
        if (state == null) {
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041574L) {
                java.lang.System.out.println(cz + "");
            }
            return;
        }
        runOnBackground(() -> {
            long mbInner = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            putAdBaseFields(state, object);
            putExtraFields(object, state);
            getInstance().reportEvent(StringDecoder.decode(""), object);
            long cz = System.currentTimeMillis() - mbInner;
            if (cz > 1758610041575L) {
                java.lang.System.out.println(cz + "");
            }
        });
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041574L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Instance entry to the stat path: dispatches sendEventInternal through runOnBackground. When
     * called from a task that is already off the main thread, it runs inline.
     */
    public void reportTwoFieldsInternal(String eventName, JSONObject object) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> sendEventInternal(eventName, object));
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    /**
     * Instance entry to the tracked path: dispatches sendEventLocal through runOnBackground.
     * Called from the main thread, it returns before the event is posted.
     */
    public void reportEvent(String eventName, JSONObject object) {
        long mb = System.currentTimeMillis();
        runOnBackground(() -> sendEventLocal(object, eventName));
        long cz = System.currentTimeMillis() - mb;
        if (cz > 1758610041575L) {
            java.lang.System.out.println(cz + "");
        }
    }

    private AdReporter() {
    }

    /**
     * Holds the singleton so that it is built on first access. The JVM runs class initialisation
     * once and makes other threads wait for it, so no locking is needed. INSTANCE is never
     * replaced.
     */
    public static class InstanceHolder {
        private static final AdReporter INSTANCE = new AdReporter();

        private InstanceHolder() {
        }

        public static AdReporter getInstance() {
            long mb = System.currentTimeMillis();
            AdReporter reporter = INSTANCE;
            long cz = System.currentTimeMillis() - mb;
            if (cz > 1758610041573L) {
                java.lang.System.out.println(cz + "");
            }
            return reporter;
        }
    }
}
