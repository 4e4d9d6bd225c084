/*
 * Manages a user's paid membership state and purchase flows on top of a network client, a
 * key-value store and payment helpers. The constructor loads expiry, fetch time, activation code
 * and a device binding from the store. Activation, member-info queries and purchase responses then
 * update both the in-memory fields and the store. A purchase first submits an order to the server,
 * saves the returned expiry and encrypts the returned data. It then hands that data to an
 * app-based or activity-based payment path, whose outcome goes to the caller and to an event
 * report. The user id lives only in memory and is sent as-is by the settings, log and report
 * requests.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyService implements FunctionInnerBuy {
    /**
     * Store name and keys used by persistExpireTime and clearCache; the other methods decode their
     * store and key names inline.
     */
    private static final String STORE_NAME = StringDecoder.decode("");
    private static final String KEY_EXPIRE_TIME = StringDecoder.decode("");
    private static final String KEY_FETCH_TIME = StringDecoder.decode("");
    private static final String KEY_ACTIVATION_CODE = StringDecoder.decode("");
    private static final String KEY_DEVICE_ID = StringDecoder.decode("");

    private Application application;
    private ApiClient2 apiClient;

    /**
     * Written both to memory and to the store by saveExpireTime and queryMemberInfo, but only to
     * memory by setExpireTime.
     */
    private long expireTime;        // membership expiry; 0 or less means not active
    private String activationCode;
    private long fetchTime;         // time the membership info was last fetched from the server
    /**
     * Never loaded from or written to the store, so it is null after construction until setUserId
     * is called.
     */
    private String userId;
    /**
     * Device binding saved alongside the membership data; queryMemberInfo compares it with
     * computeDeviceId to detect cached data that no longer matches this device, app key or
     * signature.
     */
    private String deviceId;

    /**
     * Restores cached state. expireTime defaults to 0 (inactive) and activationCode to empty when
     * absent, while fetchTime and deviceId fall back to the store's own defaults.
     */
    public InnerBuyService(Application application) {
        this.application = application;
        this.apiClient = new ApiClient2(application);
        MMKV kv = KeyValueStore.getStore(StringDecoder.decode(""));
        this.expireTime = kv.decodeLong(StringDecoder.decode(""), 0);
        this.fetchTime = kv.decodeLong(StringDecoder.decode(""));
        this.activationCode = kv.decodeString(StringDecoder.decode(""), "");
        this.deviceId = kv.decodeString(StringDecoder.decode(""));
    }

    /**
     * Concatenates one field of the device parameters JSON with the app key and the signing hash,
     * so the value changes when any of the three changes, not only the hardware.
     */
    private String computeDeviceId() {
         return DeviceParams.buildDeviceJson(application).optString(StringDecoder.decode("")) + AppCore.getAppKey() + AppCore.getSignatureInfo().getHash();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sends the in-memory userId. A response without the expected array becomes an error with code
     * -1 rather than an empty success.
     */
    public void queryUserSettings(SuccessListener<JSONArray> successListener, ErrorListener errorListener) {
        apiClient.requestSettings(userId, response -> {
            JSONArray records = response.optJSONArray(StringDecoder.decode(""));
            if (records != null) {
                successListener.onSuccess(records);
            } else {
                errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
            }
        }, e -> errorListener.onError(ErrorInfo.from(e)));
    }

    /**
     * Same unwrapping as queryUserSettings. A null category is passed through unchanged, which
     * queryDefaultProducts relies on.
     */
    public void queryProducts(String category, SuccessListener<JSONArray> successListener, ErrorListener errorListener) {
        apiClient.requestConfig(category, response -> {
            JSONArray records = response.optJSONArray(StringDecoder.decode(""));
            if (records != null) {
                successListener.onSuccess(records);
            } else {
                errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
            }
        }, e -> errorListener.onError(ErrorInfo.from(e)));
    }

    public void queryDefaultProducts(SuccessListener<JSONArray> successListener, ErrorListener errorListener) {
        queryProducts(null, successListener, errorListener);
    }

    /** The user's token is an activation code: it is activated like one. */
    @Override
    public void syncToken(String tokenUrl, SuccessListener successListener, ErrorListener errorListener) {
        activateCode(tokenUrl, successListener, errorListener);
    }

    public void activateCode(String code, SuccessListener<String> successListener, ErrorListener errorListener) {
        // Only this branch checks errorListener for null. The later branches call both listeners
        // directly, so both must be non-null there.
        if (TextUtils.isEmpty(code)) {
            if (errorListener != null) {
                errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
            }
            return;
        }

        // an already activated code is only checked locally
        if (!TextUtils.isEmpty(this.activationCode)) {
            // A matching code succeeds and any other code fails with 2, the same code used below
            // for the server's type 2 reply, so callers see one code for both cases.
            if (this.activationCode.equals(code)) {
                successListener.onSuccess(StringDecoder.decode(""));
            } else {
                errorListener.onError(new ErrorInfo(2, StringDecoder.decode("")));
            }
            return;
        }

        apiClient.requestLogin(code,
                new Callbacks2.JsonCallback() {
                    public void onJsonResponse(JSONObject response) {
                        // A missing field reads as 0 and falls into the default branch, giving
                        // error code 0.
                        int typeCode = response.optInt(StringDecoder.decode(""));
                        switch (typeCode) {
                            case 1:
                                // Storing the code in memory and in the store makes later calls
                                // take the local check above instead of the server.
                                InnerBuyService.setActivationCode(InnerBuyService.this, code);
                                KeyValueStore.getStore(StringDecoder.decode("")).encode(StringDecoder.decode(""), code);
                                successListener.onSuccess(StringDecoder.decode(""));
                                break;
                            case 2:
                                errorListener.onError(new ErrorInfo(2, StringDecoder.decode("")));
                                break;
                            case 3:
                                errorListener.onError(new ErrorInfo(3, StringDecoder.decode("")));
                                break;
                            default:
                                errorListener.onError(new ErrorInfo(0, StringDecoder.decode("")));
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        onJsonResponse((JSONObject) response);
                    }
                },
                error -> errorListener.onError(new ErrorInfo(500, error.getMessage())));
    }

    @Override
    public void 想玩玩转转转玩玩畅玩(FunctionInnerBuy.u8f6cu60f3u73a9u7545u60f3 request, SuccessListener<FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener, ErrorListener errorListener) {
        // Fails with -1 when the required package is absent, before any request is sent.
        if (!AppPackageUtils.isPackageInstalled(application, StringDecoder.decode(""))) {
            errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
            return;
        }

        // Submits with the fixed type 2 and the request's product id.
        apiClient.submitLog(userId, request.getProductId(), 2,
                new Callbacks2.JsonCallback() {
                    public void onJsonResponse(JSONObject response) {
                        if (response == null) {
                            errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
                            return;
                        }
                        String encryptData     = response.optString(StringDecoder.decode(""));
                        String rewardAdContent = response.optString(StringDecoder.decode(""));
                        long expireTimestamp   = response.optLong(StringDecoder.decode(""));

                        // The expiry is persisted before encryption, so it is kept even when
                        // encrypting or opening below throws and the caller receives an error.
                        InnerBuyService.saveExpireTime(InnerBuyService.this, expireTimestamp);
                        try {
                            // The encrypted string is opened as a URI through the dialog manager.
                            // The caller's result carries the second response field as its order
                            // id.
                            String encryptedToken = Encryptor.encrypt(encryptData);
                            ServiceLocator.get(DialogManager.class).openUri(AppCore.getAppContext(), encryptedToken);

                            FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c result = new FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c();
                            result.setOrderId(rewardAdContent);
                            successListener.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        onJsonResponse((JSONObject) response);
                    }
                },
                error -> errorListener.onError(ErrorInfo.from(error)));
    }

    @Override
    public void 想玩转玩转玩想想畅转(Activity activity, int paymentType, FunctionInnerBuy.u8f6cu60f3u73a9u7545u60f3 request, SuccessListener<FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener, ErrorListener errorListener) {
        // Only types 0, 1, 2 and 4 are accepted; for example, 3 fails with -1 without any request.
        if (paymentType != 0 && paymentType != 1 && paymentType != 2 && paymentType != 4) {
            errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
            return;
        }
        // type 0 is handled as type 1
        if (paymentType == 0) {
            paymentType = 1;
        }

        String productCode = request.getProductId();
        // An effectively final copy, needed so the anonymous callback can capture the normalized
        // type.
        int finalPaymentType = paymentType;
        // The report carries the normalized type, so a request made with 0 is sent as 1.
        apiClient.submitReport(userId, productCode, request.getFlag(), paymentType, request.getExtra(),
                new Callbacks2.JsonCallback() {
                    public void onJsonResponse(JSONObject response) {
                        if (response == null) {
                            errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
                            return;
                        }
                        String serverOrderId = response.optString(StringDecoder.decode(""));
                        String encryptData = response.optString(StringDecoder.decode(""));
                        long expireTimestamp = response.optLong(StringDecoder.decode(""));

                        // The expiry is saved as soon as the order reply arrives, before and
                        // regardless of the payment outcome.
                        InnerBuyService.saveExpireTime(InnerBuyService.this, expireTimestamp);

                        try {
                            String encryptedOrder = Encryptor.encrypt(encryptData);
                            // Type 1 passes the encrypted string as the signed order to the app
                            // payment, type 2 passes it to the activity payment, and type 4 ends
                            // in an error. The validation above leaves no other value.
                            if (finalPaymentType == 1) {
                                InnerBuyService.accessPayWithApp(InnerBuyService.this, serverOrderId, encryptedOrder, finalPaymentType, successListener, errorListener);
                            } else if (finalPaymentType == 2) {
                                InnerBuyService.accessPayWithActivity(InnerBuyService.this, activity, serverOrderId, finalPaymentType, encryptedOrder, successListener, errorListener);
                            } else if (finalPaymentType == 4) {
                                InnerBuyService.accessPayUnsupported(InnerBuyService.this, activity, serverOrderId, productCode, finalPaymentType, successListener, errorListener);
                            }
                        } catch (Exception e) {
                            // Encryption failures, and any exception thrown synchronously while
                            // starting a payment, are reported with -1 before the caller is told.
                            AdEventReporter.reportStatus(-1, StringDecoder.decode(""));
                            errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        onJsonResponse((JSONObject) response);
                    }
                },
                error -> {
                    // The converted error is reported with its message appended to a prefix, then
                    // forwarded to the caller unchanged.
                    ErrorInfo info = ErrorInfo.from(error);
                    AdEventReporter.reportStatus(info.getCode(), StringDecoder.decode("") + info.getMessage());
                    errorListener.onError(info);
                });
    }

    public void payDefault(FunctionInnerBuy.u8f6cu60f3u73a9u7545u60f3 request, SuccessListener<FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener, ErrorListener errorListener) {
        // Uses the current top activity and type 1; type 1 takes the app payment path, which does
        // not use the activity.
        想玩转玩转玩想想畅转(ActivityUtils.getTopActivity(), 1, request, successListener, errorListener);
    }

    public void queryOrderStatus(String orderNo, SuccessListener<FunctionInnerBuy.OrderStatus> successListener, ErrorListener errorListener) {
         apiClient.requestData(orderNo,
                 new Callbacks2.JsonCallback() {
                     public void onJsonResponse(JSONObject response) {
                         // fastjson maps the response fields onto OrderStatus by name, and a null
                         // result sends error -1.
                         FunctionInnerBuy.OrderStatus orderStatus = JSON.parseObject(response.toString(), FunctionInnerBuy.OrderStatus.class);
                         if(orderStatus != null){
                             successListener.onSuccess(orderStatus);
                         }else{
                             errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
                          }
                     }

                     @Override
                     public void onSuccess(Object response) {
                         onJsonResponse((JSONObject) response);
                     }
                 },
                 error -> errorListener.onError(ErrorInfo.from(error))
                 );
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Builds a four-field JSON event and hands it to AppConfig under a fixed event name.
     */
    private void reportEvent(String orderNo, int type, int resultCode, String message) {
        JSONObject v = new JSONObject();
        try {
            v.put(StringDecoder.decode(""),       orderNo);
            v.put(StringDecoder.decode(""), type);
            v.put(StringDecoder.decode(""),       resultCode);
            v.put(StringDecoder.decode(""),    message);
        } catch (JSONException e) {
            // A JSONException is only printed, so the event is still sent with whichever fields
            // were put before it.
            e.printStackTrace();
        }

        ServiceLocator.get(AppConfig.class).reportEvent(StringDecoder.decode(""), v);
    }

    private void payWithActivity(Activity activity, String serverOrderId, int paymentType, String rewardAdContent, SuccessListener<FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener, ErrorListener errorListener) {
        // Authorizes with the encrypted string. On either outcome the caller is notified first and
        // the event is logged second; success is logged as code 200 with an empty message.
        ServiceLocator.get(DialogManager.class).authorize(activity, rewardAdContent, serverOrderId, new PayCallback(){
            @Override
            public void onSuccess() {
                AdEventReporter.logMessage(serverOrderId);
                FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c result = new FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c();
                result.setOrderId(serverOrderId);
                successListener.onSuccess(result);
                InnerBuyService.logEvent(InnerBuyService.this, serverOrderId, paymentType, 200, "");
            }

            @Override
            public void onError(int code, String msg) {
                AdEventReporter.reportStatus(code, msg);
                errorListener.onError(new ErrorInfo(code, msg));
                InnerBuyService.logEvent(InnerBuyService.this, serverOrderId, paymentType, code, msg);
            }
        });
    }

    private void payWithApp(String serverOrderId, String signOrder, int paymentType, SuccessListener<FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener, ErrorListener errorListener) {
        // Same outcome handling as payWithActivity, but the payment runs with the application
        // context instead of an activity.
        ServiceLocator.get(AdLoader2.class).wxPay(application, signOrder, new PayCallback(){
            @Override
            public void onSuccess() {
                AdEventReporter.logMessage(serverOrderId);
                FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c result = new FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c();
                result.setOrderId(serverOrderId);
                successListener.onSuccess(result);
                InnerBuyService.logEvent(InnerBuyService.this, serverOrderId, paymentType, 200, "");
            }

            @Override
            public void onError(int code, String msg) {
                AdEventReporter.reportStatus(code, msg);
                errorListener.onError(new ErrorInfo(code, msg));
                InnerBuyService.logEvent(InnerBuyService.this, serverOrderId, paymentType, code, msg);
            }
        });
    }

    private void payUnsupported(Activity activity, String serverOrderId, String productCode, int paymentType, SuccessListener<FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c> successListener, ErrorListener errorListener) {
        // Always reports an error with -1 and never calls successListener.
        errorListener.onError(new ErrorInfo(-1, StringDecoder.decode("")));
    }

    /**
     * Resolves in order: device check, cached active membership, fetch-time check, then the
     * server. The result always arrives through successListener, even on network failure.
     */
    public void queryMemberInfo(SuccessListener<FunctionInnerBuy.MemberInfo> successListener) {
        // cached data belongs to another device: drop it
        if (!TextUtils.isEmpty(this.deviceId) && !computeDeviceId().equals(this.deviceId)) {
            // Empties the store and resets the fields, so both cache checks below fail and a
            // server request follows.
            clearCache();
            this.expireTime     = 0;
            this.activationCode = "";
            this.fetchTime      = 0;
        }

        // Any positive expiry is returned as-is, without comparing it to the current time.
        if (this.expireTime > 0) {
            FunctionInnerBuy.MemberInfo result = new FunctionInnerBuy.MemberInfo();
            result.setExpireTime(this.expireTime);
            result.setActivationCode(this.activationCode);
            successListener.onSuccess(result);
            return;
        }

        // Reached only with expireTime 0 or less. When ConfigVersions.isExpired holds for the last
        // fetch, the cached inactive state is returned without a request. A fetchTime of 0 always
        // goes to the server.
        if (this.fetchTime > 0 && ConfigVersions.isExpired(System.currentTimeMillis(), this.fetchTime)) {
            FunctionInnerBuy.MemberInfo result = new FunctionInnerBuy.MemberInfo();
            result.setExpireTime(this.expireTime);
            result.setActivationCode(this.activationCode);
            successListener.onSuccess(result);
            return;
        }

        apiClient.requestInfo(
                new Callbacks2.JsonCallback() {
                    public void onJsonResponse(JSONObject response) {
                        String activationCode = response.optString(StringDecoder.decode(""));
                        long expireTime = response.optLong(StringDecoder.decode(""));
                        // A reply code equal to the decoded constant is treated as no code and
                        // stored as empty.
                        if (StringDecoder.decode("").equals(activationCode)) {
                            activationCode = "";
                        }

                        FunctionInnerBuy.MemberInfo result = new FunctionInnerBuy.MemberInfo();
                        result.setExpireTime(expireTime);
                        result.setActivationCode(activationCode);

                        // Memory is updated first, then the store, including the device id, so the
                        // next call on this device passes the device check.
                        InnerBuyService.setExpireTime(InnerBuyService.this, expireTime);
                        InnerBuyService.setActivationCode(InnerBuyService.this,activationCode);
                        InnerBuyService.setFetchTime(InnerBuyService.this, System.currentTimeMillis());

                        MMKV mmkv = KeyValueStore.getStore(StringDecoder.decode(""));
                        mmkv.encode(StringDecoder.decode(""), expireTime);
                        mmkv.encode(StringDecoder.decode(""), activationCode);
                        mmkv.encode(StringDecoder.decode(""), InnerBuyService.getFetchTime(InnerBuyService.this));
                        mmkv.encode(StringDecoder.decode(""), InnerBuyService.accessComputeDeviceId(InnerBuyService.this));

                        successListener.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        onJsonResponse((JSONObject) response);
                    }
                },
                new Callbacks2.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // Failures are reported as an inactive member with an empty code, and the
                        // cached fields and store are left unchanged.
                        FunctionInnerBuy.MemberInfo noById = new FunctionInnerBuy.MemberInfo();
                        noById.setExpireTime(0L);
                        noById.setActivationCode("");
                        successListener.onSuccess(noById);
                    }
                });
    }

    /**
     * Writes the device id together with the expiry so the binding checked in queryMemberInfo
     * matches the current device.
     */
    private void persistExpireTime(long expireTime) {
        this.expireTime = expireTime;
        MMKV mmkv = KeyValueStore.getStore(STORE_NAME);
        mmkv.encode(KEY_EXPIRE_TIME, expireTime);
        mmkv.encode(KEY_DEVICE_ID, computeDeviceId());
    }

    /**
     * Updates memory only; saveExpireTime is the variant that also persists.
     */
    public static long setExpireTime(InnerBuyService self, long expireTime) {
        self.expireTime = expireTime;
        return expireTime;
    }

    /**
     * Persists through persistExpireTime and measures how long the call took.
     */
    public static void saveExpireTime(InnerBuyService self, long expireTime) {
        long now = System.currentTimeMillis();
        self.persistExpireTime(expireTime);
        // elapsed-time trace
        long cost = System.currentTimeMillis() - now;
        if (cost > 1758610044392L) {
            System.out.println(cost + "");
        }
    }

    /**
     * These static wrappers let the anonymous callbacks reach private state and methods through an
     * explicit instance. The setters return the value they set.
     */
    public static String accessComputeDeviceId(InnerBuyService self) {
        return self.computeDeviceId();
    }

    public static long getFetchTime(InnerBuyService self) {
        return self.fetchTime;
    }

    public static long setFetchTime(InnerBuyService self, long v) {
        self.fetchTime = v;
        return v;
    }

    public static String setActivationCode(InnerBuyService self, String v) {
        self.activationCode = v;
        return v;
    }

    /**
     * Argument order differs between wrappers: this one takes the signed order before the type,
     * while accessPayWithActivity takes the type before the content.
     */
    public static void accessPayWithApp(InnerBuyService self, String serverOrderId, String signOrder, int paymentType, SuccessListener successListener, ErrorListener errorListener) {
        self.payWithApp(serverOrderId, signOrder, paymentType, successListener, errorListener);
    }

    public static void accessPayWithActivity(InnerBuyService self, Activity activity, String serverOrderId, int paymentType, String rewardAdContent, SuccessListener successListener, ErrorListener errorListener) {
        self.payWithActivity(activity, serverOrderId, paymentType, rewardAdContent, successListener, errorListener);
    }

    public static void accessPayUnsupported(InnerBuyService self, Activity activity, String serverOrderId, String productCode, int paymentType, SuccessListener successListener, ErrorListener errorListener) {
        self.payUnsupported(activity, serverOrderId, productCode, paymentType, successListener, errorListener);
    }

    /**
     * clearAll empties the whole store. The in-memory fields are left as they are and are reset by
     * queryMemberInfo after this call.
     */
    private void clearCache() {
        long now = System.currentTimeMillis();
        KeyValueStore.getStore(STORE_NAME).clearAll();
        // elapsed-time trace
        long cost = System.currentTimeMillis() - now;
        if (cost > 1758610044392L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Wraps reportEvent. The last argument becomes the event's message field, empty with code 200
     * on success.
     */
    public static void logEvent(InnerBuyService self, String serverOrderId, int paymentType, int code, String methodName){
        long now = System.currentTimeMillis();
        self.reportEvent(serverOrderId, paymentType, code, methodName);
        // elapsed-time trace
        long cost = System.currentTimeMillis() - now;
        if (cost > 1758610044392L) {
            System.out.println(cost + "");
        }
    }

}
