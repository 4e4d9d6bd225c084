/*
 * Builds JSON event payloads and hands them to EventSender2 under a tag chosen by a numeric reason
 * code. Each public send method fixes one reason from 0 to 6 and routes to buildAndDispatch. That
 * method adds the parsed index, fixed fields, the caller's data, a nested object holding extras
 * plus the current user's city, and positive counts from CountService. dispatch maps the reason to
 * a tag, drops the event when no tag matches, and lifts one nested object's fields to the top
 * level before sending. reportEvent is a separate path through ReportSender2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDispatcher {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ReportDispatcher instance;
    private Context context;
    private ReportSender2 sender;

    /**
     * Both the stored context and the sender use the application context, which stays valid for
     * the whole process.
     */
    private ReportDispatcher(Context context) {
        this.context = context.getApplicationContext();
        this.sender = new ReportSender2(context.getApplicationContext());
    }

    public void sendPrimaryWithExtras(AdContext adContext, String eventName, String adReqId, int price
            , Map<String, Object> extraData, Map<String, Object> extras) {
        buildAndDispatch(adContext.getId(), eventName, adReqId, price, 1, adContext
                , extraData, extras);
    }
    public void sendPrimary(AdContext adContext, String eventName, String adReqId, int price
            , Map<String, Object> extraData) {
        send(adContext.getId(), eventName, adReqId, price, 1, adContext, extraData);
    }

    public void sendSecondary(String indexStr, String eventName, String adReqId, int price
            , Map<String, Object> extraData) {
        send(indexStr, eventName, adReqId, price, 2, null, extraData);
    }

    public void sendFourth(String indexStr, String eventName, String adReqId, int price
            , Map<String, Object> extraData) {
        send(indexStr, eventName, adReqId, price, 4, null, extraData);
    }

    public void sendInitial(AdContext adContext, String indexStr, String eventName
            , int price, Map<String, Object> extraData) {
        // Arguments are passed by position: the context id fills the index slot, while indexStr
        // and eventName fill the eventName and adReqId slots, with reason 0.
        send(adContext.getId(), indexStr, eventName, price, 0, adContext, extraData);
    }

    public void sendThird(String indexStr, String eventName, String adReqId, int price
            , Map<String, Object> extraData) {
        send(indexStr, eventName, adReqId, price, 3, null, extraData);
    }

    public void sendWithExtras(AdContext adContext, String indexStr, String eventName
            , int price, Map<String, Object> extraData, Map<String, Object> extras) {
        buildAndDispatch(adContext.getId(), indexStr, eventName, price, 6, adContext
                , extraData, extras);
    }
    public void sendInitialWithExtras(AdContext adContext, String indexStr, String eventName
            , int price, Map<String, Object> extraData, Map<String, Object> extras) {
        buildAndDispatch(adContext.getId(), indexStr, eventName, price, 0, adContext
                , extraData, extras);
    }
    public void sendFifth(String indexStr, String eventName, int price, Map<String, Object> extraData) {
        // A decoded constant fills the eventName slot and the caller's eventName fills the adReqId
        // slot, with reason 5.
        send(indexStr, StringDecoder.decode(""), eventName, price, 5, null
                , extraData);
    }

    /**
     * Passes null extras, so buildAndDispatch creates a fresh map for the city entry.
     */
    private void send(String indexStr, String eventName, String adReqId, int price
            , int reason, AdContext adContext, Map<String, Object> extraData) {
        buildAndDispatch(indexStr, eventName, adReqId, price, reason, adContext
                , extraData, null);
    }

    private void buildAndDispatch(String indexStr, String eventName, String adReqId
            , int price, int reason, AdContext adContext, Map<String, Object> extraData
            , Map<String, Object> extras) {
        JSONObject params = new JSONObject();
        // Stays -1 when indexStr is null or not an integer, since parseInt throws and the
        // exception is swallowed: "12" gives 12, "abc" gives -1.
        int indexVal = -1;
        try {
            indexVal = Integer.parseInt(indexStr);
        } catch (Exception ignored) {}
        try {
            params.put(StringDecoder.decode(""), indexVal);
            params.put(StringDecoder.decode(""), eventName);
            params.put(StringDecoder.decode(""), reason);
            params.put(StringDecoder.decode(""), adReqId);
            // A price of zero or less is written as an empty string; 150 becomes "150".
            params.put(StringDecoder.decode(""),
                    price > 0 ? String.valueOf(price) : "");
            params.put(StringDecoder.decode(""),
                    StringDecoder.decode(TextUtils.equals(eventName, StringDecoder.decode("")) ? "" : ""));
            // Caller entries are written after the fixed fields, so a key that matches a fixed
            // field replaces its value.
            if (extraData != null) {
                Iterator<Map.Entry<String, Object>> it = extraData.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            // A caller-supplied extras map is not copied, so the city entry is added to the
            // caller's own map.
            if (extras == null) {
                extras = new HashMap<>();
            }
            UserService service = ServiceLocator.get(UserService.class);
            UserInfo userInfo = service.getCurrentUser();
            String city = null;
            if (userInfo != null) {
                city = userInfo.getCurrentCity();
            }
            extras.put(StringDecoder.decode(""), city);
            JSONObject tags = new JSONObject(extras);
            params.put(StringDecoder.decode(""), tags);
            CountService countService = ServiceLocator.get(CountService.class);
            int count = countService.getActiveCount(this.context);
            // Each count is added only when positive, so zero values are left out of the payload.
            if (count > 0) {
                params.put(StringDecoder.decode(""), count);
            }

            count = countService.getPendingCount(this.context);
            if (count > 0) {
                params.put(StringDecoder.decode(""), count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(params, reason);
    }

    private void dispatch(@NonNull JSONObject params, int reason) {
        String eventTag = "";
        // The switch has no default, so any reason outside 0 to 6 leaves eventTag empty.
        switch (reason) {
            case 0:
                eventTag = StringDecoder.decode("");
                break;
            case 1:
                eventTag = StringDecoder.decode("");
                break;
            case 2:
                eventTag = StringDecoder.decode("");
                break;
            case 3:
                eventTag = StringDecoder.decode("");
                break;
            case 4:
                eventTag = StringDecoder.decode("");
                break;
            case 5:
                eventTag = StringDecoder.decode("");
                break;
            case 6:
                eventTag = StringDecoder.decode("");
        }
        // An event without a tag is dropped and nothing is sent.
        if (TextUtils.isEmpty(eventTag)) {
            return;
        }
        // 把嵌套对象中的字段展开到主体
        JSONObject exts = params.optJSONObject(StringDecoder.decode(""));
        // The nested object is removed before its keys are copied, and a top-level key with the
        // same name is overwritten by the nested value.
        if (exts != null) {
            params.remove(StringDecoder.decode(""));
            try {
                Iterator<String> iter = exts.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    params.put(key, exts.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventSender2.getInstance().send(this.context, eventTag, params);
    }

    /**
     * The context argument is used only by the call that creates the instance; later calls ignore
     * it.
     */
    public static ReportDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized(ReportDispatcher.class) {
                if (instance == null) {
                    instance = new ReportDispatcher(context);
                }
            }
        }

        return instance;
    }
    /**
     * Sends through ReportSender2 instead of the JSON path; success and failure are only logged,
     * with the error message included on failure, and nothing is returned.
     */
    public void reportEvent(int type, String arg, String value, String extra, String detail) {
        this.sender.sendEvent(type, arg, value, extra, detail, (response) -> {
            AdLogger2.debug((String)null, StringDecoder.decode(""));
        }, (error) -> {
            AdLogger2.error((String)null, StringDecoder.decode("") + error.getMessage());
        });
    }
}
