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
        long startTime = System.currentTimeMillis();
        RequestManager value = InstanceHolder.get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    private long getRemainingCooldown(long requestCooldownArg) {
        long startTime = System.currentTimeMillis();
        long value = (requestCooldownArg <= 0) ? 60L : requestCooldownArg;
        String value2 = (StringDecoder.decode(""));
        MMKV rootKv = KeyValueStore.open(value2);
        long lastRequest = rootKv.decodeLong(LAST_REQUEST_KEY, 0L);
        if (lastRequest == 0L) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041807L) {
                System.out.println(elapsed + "");
            }
            return 0L;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - lastRequest;
        if (elapsedRealtime <= 0L) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041807L) {
                System.out.println(elapsed + "");
            }
            return 0L;
        }
        long value3 = (long) Math.ceil((value * 1000.0 - elapsedRealtime) / 1000.0);
        if (value3 < 0L) {
            value3 = 0L;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
        return value3;
    }

    private void handleSuccess(String tokenUrlArg, Callbacks.ResultListener callbackArg, JSONObject payloadArg) {
        long startTime = System.currentTimeMillis();
        FunctionInnerBuy innerBuyService = AppCore.getInnerBuy();
        if (innerBuyService != null) {
            innerBuyService.syncToken(tokenUrlArg, new SuccessListener() {
                        @Override
                        public void onSuccess(Object response) {
                            long startTime = System.currentTimeMillis();
                            handleResult((String) response);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1758610041806L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        public void handleResult(String response) {
                            long startTime = System.currentTimeMillis();
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1758610041806L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            long startTime = System.currentTimeMillis();
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1758610041807L) {
                                System.out.println(elapsed + "");
                            }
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
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041808L) {
            System.out.println(elapsed + "");
        }
    }

    private void handleError(Callbacks.ResultListener callbackArg, VolleyError eArg) {
        long startTime = System.currentTimeMillis();
        reportFailure(eArg, callbackArg);
        trackStatus(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041808L) {
            System.out.println(elapsed + "");
        }
    }

    private void reportFailure(VolleyError e, Callbacks.ResultListener callback) {
        long startTime = System.currentTimeMillis();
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
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
    }

    private void notifyFailure(Callbacks.ResultListener callback, VolleyError e) {
        long startTime = System.currentTimeMillis();
        reportFailure(e, callback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041808L) {
            System.out.println(elapsed + "");
        }
    }

    private void trackStatus(boolean status) {
        long startTime = System.currentTimeMillis();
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
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041808L) {
            System.out.println(elapsed + "");
        }
    }

    public void fetchToken(String tokenUrlArg, Callbacks.ResultListener callbackArg) {
        long startTime = System.currentTimeMillis();
        new TokenApiClient(AppCore.getAppContext()).postValue(tokenUrlArg, response -> {
            long callbackStart = System.currentTimeMillis();
            String value = (StringDecoder.decode(""));
            MMKV rootKv = KeyValueStore.open(value);
            rootKv.encode(LAST_REQUEST_KEY, SystemClock.elapsedRealtime());
            if (callbackArg != null) {
                String value3 = (StringDecoder.decode(""));
                String value4 = (StringDecoder.decode(""));
                callbackArg.onResult(true, value3, value4, response);
            }
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1758610041808L) {
                System.out.println(callbackElapsed + "");
            }
        }, error -> notifyFailure(callbackArg, error));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
    }

    public long getCooldownSeconds() {
        long startTime = System.currentTimeMillis();
        long result = getRemainingCooldown(60L);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getStoredToken() {
        long startTime = System.currentTimeMillis();
        String value = (StringDecoder.decode(""));
        MMKV rootKv = KeyValueStore.open(value);
        String value2 = (rootKv.decodeString(TOKEN_KEY, ""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
        return value2;
    }

    public boolean hasStoredToken() {
        long startTime = System.currentTimeMillis();
        boolean value = !TextUtils.isEmpty(getStoredToken());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public void submitOrder(String tokenUrlArg, String requestBodyArg, Callbacks.ResultListener callbackArg) {
        long startTime = System.currentTimeMillis();
        new TokenApiClient(AppCore.getAppContext()).postJsonPair(tokenUrlArg,
                requestBodyArg,
                response -> handleSuccess(tokenUrlArg, callbackArg, response),
                error -> handleError(callbackArg, error));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041807L) {
            System.out.println(elapsed + "");
        }
    }

    public static final class InstanceHolder {
        private static final RequestManager instance = new RequestManager();

        private InstanceHolder() {
        }

        public static RequestManager get() {
            long startTime = System.currentTimeMillis();
            RequestManager value = instance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041807L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }
}
