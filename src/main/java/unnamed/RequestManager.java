/*
 * Sends token and order requests through TokenApiClient and keeps their state in an MMKV store.
 * fetchToken records the time of its last success, and getCooldownSeconds turns that time into the
 * seconds left of a 60-second wait. submitOrder stores its first argument as the token on success,
 * passes it to the service from AppCore.getInnerBuy when one exists, and reports the outcome as an
 * event. Both paths answer through a ResultListener with a flag, a code, a message and a JSON
 * payload. One shared instance comes from a lazy holder class.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    private static final String TOKEN_KEY = StringDecoder.decode("");
    private static final String LAST_REQUEST_KEY = StringDecoder.decode("");

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        RequestManager value = InstanceHolder.get();
        return value;
    }

    /**
     * Returns the whole seconds, rounded up, until the cooldown has passed since the stored
     * request time; a cooldown of zero or less becomes 60. Example: with 60 and 12,300 ms elapsed,
     * ceil(47.7) gives 48; with 75,000 ms elapsed the result is -15, which is clamped to 0.
     */
    private long getRemainingCooldown(long requestCooldownArg) {
        long value = (requestCooldownArg <= 0) ? 60L : requestCooldownArg;
        String value2 = (StringDecoder.decode(""));
        MMKV rootKv = KeyValueStore.open(value2);
        long lastRequest = rootKv.decodeLong(LAST_REQUEST_KEY, 0L);
        if (lastRequest == 0L) {
            return 0L;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - lastRequest;
        // elapsedRealtime restarts at boot, so a value stored before a reboot can be larger than
        // the current one; the negative gap counts as no cooldown.
        if (elapsedRealtime <= 0L) {
            return 0L;
        }
        long value3 = (long) Math.ceil((value * 1000.0 - elapsedRealtime) / 1000.0);
        if (value3 < 0L) {
            value3 = 0L;
        }
        return value3;
    }

    private void handleSuccess(String tokenUrlArg, Callbacks.ResultListener callbackArg, JSONObject payloadArg) {
        FunctionInnerBuy innerBuyService = AppCore.getInnerBuy();
        if (innerBuyService != null) {
            // Both listener bodies are empty, so the result of this sync never reaches
            // callbackArg, and the token is stored below in either case.
            innerBuyService.syncToken(tokenUrlArg, new SuccessListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResult((String) response);
                        }

                        public void handleResult(String response) {
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onError(ErrorInfo errorInfo) {
                        }
                    });
        }
        String value2 = (StringDecoder.decode(""));
        MMKV rootKv = KeyValueStore.open(value2);
        rootKv.encode(TOKEN_KEY, tokenUrlArg);
        if (callbackArg != null) {
            String value3 = (StringDecoder.decode(""));
            String value4 = (StringDecoder.decode(""));
            callbackArg.onResult(true, value3, value4, payloadArg);
        }
        trackStatus(true);
    }

    /**
     * submitOrder uses this path; fetchToken uses notifyFailure, which reports no failure event.
     */
    private void handleError(Callbacks.ResultListener callbackArg, VolleyError eArg) {
        reportFailure(eArg, callbackArg);
        trackStatus(false);
    }

    /**
     * A YGServerError supplies its numeric code and message, while any other VolleyError keeps the
     * default code and message; the callback always gets an empty JSON object.
     */
    private void reportFailure(VolleyError e, Callbacks.ResultListener callback) {
        String value = (StringDecoder.decode(""));
        String value2 = (StringDecoder.decode(""));
        if (e instanceof YGServerError) {
            YGServerError error = (YGServerError) e;
            value = String.valueOf(error.getErrorCode());
            value2 = error.getMessage();
        }
        if (callback != null) {
            callback.onResult(false, value, value2, new JSONObject());
        }
    }

    private void notifyFailure(Callbacks.ResultListener callback, VolleyError e) {
        reportFailure(e, callback);
    }

    /**
     * Hands the two-field event to AppConfig only when ServiceLocator has one; a JSONException is
     * printed, and the debug log still runs with the part that was built.
     */
    private void trackStatus(boolean status) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String statusValue = status ? StringDecoder.decode("")
                    : StringDecoder.decode("");
            payload.put(StringDecoder.decode(""), statusValue);
            AppConfig config = ServiceLocator.get(AppConfig.class);
            if (config != null) {
                String value = (StringDecoder.decode(""));
                config.reportEvent(value, payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppCore.isDebugEnabled()) {
            String value2 = (StringDecoder.decode(""));
            String value3 = (StringDecoder.decode("") + payload.toString());
            AdLogger2.log(value2, value3);
        }
    }

    public void fetchToken(String tokenUrlArg, Callbacks.ResultListener callbackArg) {
        new TokenApiClient(AppCore.getAppContext()).postValue(tokenUrlArg, response -> {
            String value = (StringDecoder.decode(""));
            MMKV rootKv = KeyValueStore.open(value);
            // getRemainingCooldown measures from this time; a failure leaves it unchanged, so a
            // failure does not start a cooldown.
            rootKv.encode(LAST_REQUEST_KEY, SystemClock.elapsedRealtime());
            if (callbackArg != null) {
                String value3 = (StringDecoder.decode(""));
                String value4 = (StringDecoder.decode(""));
                callbackArg.onResult(true, value3, value4, response);
            }
        }, error -> notifyFailure(callbackArg, error));
    }

    public long getCooldownSeconds() {
        long result = getRemainingCooldown(60L);
        return result;
    }

    public String getStoredToken() {
        String value = (StringDecoder.decode(""));
        MMKV rootKv = KeyValueStore.open(value);
        // Defaults to the empty string, so hasStoredToken is false when nothing has been stored.
        String value2 = (rootKv.decodeString(TOKEN_KEY, ""));
        return value2;
    }

    public boolean hasStoredToken() {
        boolean value = !TextUtils.isEmpty(getStoredToken());
        return value;
    }

    public void submitOrder(String tokenUrlArg, String requestBodyArg, Callbacks.ResultListener callbackArg) {
        new TokenApiClient(AppCore.getAppContext()).postJsonPair(tokenUrlArg,
                requestBodyArg,
                response -> handleSuccess(tokenUrlArg, callbackArg, response),
                error -> handleError(callbackArg, error));
    }

    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized on the first get call; JVM class
         * initialization runs once, even across threads, with no explicit lock.
         */
        private static final RequestManager instance = new RequestManager();

        private InstanceHolder() {
        }

        public static RequestManager get() {
            RequestManager value = instance;
            return value;
        }
    }
}
