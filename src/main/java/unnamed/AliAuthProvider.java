/*
 * Connects the app to the Alipay SDK for login authorization and payment, and reports each step as
 * an analytics event through EventReporter. Login returns the stored Alipay user id if UserService
 * already has a logged-in user. Otherwise it throttles repeat taps, fetches an order string from
 * the server through AuthService, and runs AuthTask.authV2 on a background executor. The result is
 * posted back to the main thread and goes either straight to requestAuthInfo or first through
 * bindAccount. Payment runs PayTask.payV2 the same way and passes failed results to verifyAccount.
 * authService exists only after onCreate, so onCreate must run before any login or verification
 * path.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliAuthProvider extends BaseController implements DialogManager {

    /**
     * Used as the log tag for every Logger2 call made by this class itself.
     */
    private static final String TAG = StringDecoder.decode("");

    // 上次登录时间
    private long lastLoginTime;

    /**
     * Assigned only in onCreate, so any login, bind or verify call made before onCreate hits a
     * null reference.
     */
    private AuthService authService;

    /**
     * Launches Alipay aliSdk's pay page for the given orderInfo.
     */
    @Override
    public void authorize(final Activity activity, String orderInfo, final String aliUserId, final PayCallback callback) {
        // The caller's aliUserId travels under this name to launchPayTask, where a failed
        // payment's raw result is verified against it.
        final String partnerId = aliUserId;
        Runnable payRunnable = () -> launchPayTask(activity, orderInfo, callback, partnerId);

        // payV2 returns only once the pay flow finishes, so the task runs on AsyncExecutor2
        // instead of the caller's thread.
        AsyncExecutor2.runAsync(payRunnable);
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Created after super.onCreate so the base controller's setup runs first; every server
        // request in this class goes through this instance.
        authService = new AuthService(appContext);
    }

    @Override
    public void openUri(Context context, String uri) {
        Uri parsedQrCodeUri = Uri.parse(uri);
        Intent intent = new Intent(StringDecoder.decode(""), parsedQrCodeUri);
        // Without FLAG_ACTIVITY_NEW_TASK, Android rejects startActivity from a non-Activity
        // context, and the context here may be the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void login(Activity activity, boolean livePlatformLogin, AuthCallback callback) {
        UserService userService = ServiceLocator.get(UserService.class);
        // An existing session skips the SDK entirely: success is reported with the stored id and
        // no partner value, then the callback gets that same id.
        if (userService.isLoggedIn()) {
            reportAuthResult(true, StringDecoder.decode(""), userService.getCurrentUser().getAliUserId(), null);
            AuthResult authResult = new AuthResult();
            authResult.setUserId(userService.getCurrentUser().getAliUserId());
            callback.onSuccess(authResult);
        } else {
            startAuth(activity, livePlatformLogin, callback);
        }
    }

    /**
     * Throttles repeat calls, for example: lastLoginTime 10000 and now 10500 gives 500 ms < 1000,
     * so the call is only logged and dropped with no callback; at 11200 it proceeds.
     */
    private void startAuth(final Activity activity, final boolean livePlatformLogin, final AuthCallback callback) {
        // 上次登录时间不为0且时间差在1秒内，为快速登录；防止快速登录
        if (lastLoginTime != 0 && System.currentTimeMillis() - lastLoginTime < 1000) {
            Logger2.log(TAG, StringDecoder.decode(""));
            return;
        }
        // The timestamp is set before the request starts, so a second tap while the fetch is still
        // in flight is also dropped within the window.
        lastLoginTime = System.currentTimeMillis();
        authService.fetchUserInfo(response -> handleUserInfo(livePlatformLogin, activity, callback, response), error -> onRequestError(callback, error));
    }

    /**
     * Only a fixed message reaches the callback; the VolleyError's details are not passed on.
     */
    private void onRequestError(AuthCallback callback, VolleyError error) {
        reportFailure(StringDecoder.decode(""), callback);
    }

    /**
     * Step 3 is the step number every failure path in this class uses with reportLog.
     */
    private void reportFailure(String msg, AuthCallback callback) {
        callback.onError(msg);
        reportLog(3, msg, null, null);
    }

    /**
     * The response must contain the key checked below. A suffix chosen by livePlatformLogin is
     * appended only when the normalized string lacks the marker. A missing key or a JSONException
     * both end in reportFailure.
     */
    private void handleUserInfo(final boolean livePlatformLogin, final Activity activity, AuthCallback callback, JSONObject response) {
        try {
            if (response != null && response.has(StringDecoder.decode(""))) {
                String orderInfo = UrlNormalizer.normalize(response.getString(StringDecoder.decode("")));
                String partnerId = response.optString(StringDecoder.decode(""));
                if (!orderInfo.contains(StringDecoder.decode(""))) {
                    if (livePlatformLogin) {
                        orderInfo = orderInfo + StringDecoder.decode("");
                    } else {
                        orderInfo = orderInfo + StringDecoder.decode("");
                    }
                }
                runAuthAsync(activity, orderInfo, partnerId, callback);
            } else {
                reportFailure(StringDecoder.decode(""), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportFailure(StringDecoder.decode(""), callback);
        }
    }

    private void runAuthAsync(final Activity activity, final String orderInfo, final String partnerId, final AuthCallback callback) {
        Runnable authRunnable = () -> launchAuthTask(activity, orderInfo, callback, partnerId);

        AsyncExecutor2.runAsync(authRunnable);
    }

    /**
     * Class.forName probes at runtime for the SDK class. If it is absent, the catch block posts an
     * error instead of constructing AuthTask. The AppChecker branch only changes which step-1
     * message is logged; the flow continues the same way.
     */
    private void launchAuthTask(final Activity activity, final String orderInfo, final AuthCallback callback, final String partnerId) {
        try {
            Class.forName(StringDecoder.decode(""));
            if (AppChecker.isAvailable(activity.getApplicationContext())) {
                reportLog(1, StringDecoder.decode(""), null, null);
            } else {
                reportLog(1, StringDecoder.decode(""), null, null);
            }
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(activity);
            // 调用授权接口，获取授权结果
            final Map<String, String> authResult = authTask.authV2(orderInfo, true);
            // authV2 has already returned on the background thread; posting here makes the
            // callback and follow-up requests start from the main thread.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ParsedConfig alipayAuthResult = new ParsedConfig(authResult, true);
                    String resultStatus = alipayAuthResult.getBaseValue();
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + resultStatus);
                    // On the success status, a non-empty user id goes straight to the server auth
                    // request. An empty one first binds the account using the partner id and the
                    // tertiary value from the result.
                    if (StringDecoder.decode("").equals(resultStatus)) {
                        // 授权成功
                        String authCode = alipayAuthResult.getPrimaryValue();
                        String userId = alipayAuthResult.getSecondaryValue();
                        if (!TextUtils.isEmpty(userId)) {
                            authAuthFor(AliAuthProvider.this, authCode, userId, callback);
                        } else {
                            bindAccountFor(AliAuthProvider.this, partnerId, alipayAuthResult.getTertiaryValue(), callback);
                        }
                    } else {
                        // The full message with status and extra value goes only to the event log;
                        // the callback receives just the prefix plus the status.
                        String msg = String.format(StringDecoder.decode(""), resultStatus, alipayAuthResult.getExtraValue());
                        callback.onError(StringDecoder.decode("") + resultStatus);
                        reportLogFor(AliAuthProvider.this, 3, msg, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException exception) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    String msg = StringDecoder.decode("");
                    callback.onError(msg);
                    reportLogFor(AliAuthProvider.this, 3, msg, null, null);
                }
            });
        }
    }

    /**
     * Forwards to the provider's requestAuthInfo, giving the anonymous Runnable above a static
     * entry point.
     */
    public static void authAuthFor(AliAuthProvider provider, String authCode, String userId, AuthCallback callback) {
        provider.requestAuthInfo(authCode, userId, callback);
    }

    /**
     * Step 2 records the user id and auth code before the request; success stores the user id, and
     * failure reports both.
     */
    private void requestAuthInfo(final String authCode, final String userId, final AuthCallback callback) {
        reportLog(2, StringDecoder.decode(""), userId, authCode);
        authService.requestAuth(authCode, userId, response -> onBindSuccess(userId, callback, authCode, response), error -> onAuthError(callback, userId, authCode, error));
    }

    /**
     * The fourth parameter receives the auth code from requestAuthInfo and is reported in the
     * partner field. The user id is saved in UserService before the callback fires.
     */
    private void onBindSuccess(String userId, AuthCallback callback, String partnerId, JSONObject response) {
        ServiceLocator.get(UserService.class).setAliUserId(userId);
        AuthResult authResult = new AuthResult();
        authResult.setUserId(userId);
        callback.onSuccess(authResult);
        String msg = StringDecoder.decode("");
        Logger2.log(TAG, msg);
        reportAuthResult(true, msg, userId, partnerId);
    }

    /**
     * Unlike onRequestError, this message includes error.toString().
     */
    private void onAuthError(AuthCallback callback, String userId, String partnerId, VolleyError error) {
        String msg = StringDecoder.decode("") + error.toString();
        Logger2.log(TAG, msg);
        callback.onError(msg);
        reportAuthResult(false, msg, userId, partnerId);
    }

    /**
     * Null or empty optional fields are left out. If put throws, the partially filled object is
     * still sent.
     */
    private void reportAuthResult(boolean success, String msg, String userProfile, String partnerId) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), success);
            data.put(StringDecoder.decode(""), msg);
            if (!TextUtils.isEmpty(userProfile)) {
                data.put(StringDecoder.decode(""), userProfile);
            }
            if (!TextUtils.isEmpty(partnerId)) {
                data.put(StringDecoder.decode(""), partnerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.getInstance().reportEvent(StringDecoder.decode(""), data);
    }

    /**
     * Failure handler for bindAccount's request; it reports step 3 with a fixed message.
     */
    private void onFailure(AuthCallback callback, VolleyError error) {
        String msg = StringDecoder.decode("");
        callback.onError(msg);
        reportLog(3, msg, null, null);
    }

    /**
     * aliSdk pay.
     */
    private void launchPayTask(final Activity activity, String orderInfo, final PayCallback callback, final String partnerId) {
        // A missing SDK class leads to error code 501 from the catch block without calling payV2.
        try {
            Class.forName(StringDecoder.decode(""));
            PayTask alipay = new PayTask(activity);
            final Map<String, String> payResult = alipay.payV2(orderInfo, true);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // A null result map maps to code 502.
                    if (payResult != null) {
                        String resultStatus = payResult.get(StringDecoder.decode(""));
                        String errorMsg = payResult.get(StringDecoder.decode(""));
                        if (StringDecoder.decode("").equals(resultStatus)) {
                            callback.onSuccess();
                        } else {
                            try {
                                // The status string becomes the error code; a non-numeric status
                                // such as "abc" throws NumberFormatException and falls back to
                                // code 500.
                                int errorCode = Integer.parseInt(resultStatus);
                                callback.onError(errorCode, errorMsg);
                            } catch (Exception ignored) {
                                callback.onError(500, StringDecoder.decode(""));
                            }

                            // Verification runs after the callback, and any exception from it is
                            // swallowed, so it never changes the reported outcome.
                            try {
                                String resultJson = payResult.get(StringDecoder.decode(""));
                                verifyAccountFor(AliAuthProvider.this, resultJson, partnerId);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        callback.onError(502, StringDecoder.decode(""));
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            callback.onError(501, StringDecoder.decode(""));
        }
    }

    /**
     * Empty input is ignored. Otherwise a status is read from a nested object, and only a status
     * different from the decoded constant sends the raw response and partnerId to
     * authService.verify. Malformed JSON is just printed.
     */
    private void verifyAccount(String response, String partnerId) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                if (!StringDecoder.decode("").equals(status)) {
                    authService.verify(response, partnerId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The steps used here are 1 for the SDK launch, 2 for the auth request and 3 for failures. The
     * third field is always the same constant, and empty ids are omitted.
     */
    private void reportLog(int step, String detail, String userProfile, String partnerId) {
        JSONObject bizData = new JSONObject();
        try {
            bizData.put(StringDecoder.decode(""), step);
            bizData.put(StringDecoder.decode(""), detail);
            bizData.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!TextUtils.isEmpty(userProfile)) {
                bizData.put(StringDecoder.decode(""), userProfile);
            }
            if (!TextUtils.isEmpty(partnerId)) {
                bizData.put(StringDecoder.decode(""), partnerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.getInstance().reportEvent(StringDecoder.decode(""), bizData);
    }

    private void bindAccount(String partnerId, String aliUserId, final AuthCallback callback) {
        // The bind response supplies the values that onAuthResult passes on to requestAuthInfo.
        authService.requestBind(partnerId, aliUserId, response -> onAuthResult(callback, response), error -> onFailure(callback, error));
    }

    public static void bindAccountFor(AliAuthProvider provider, String partnerId, String aliUserId, AuthCallback callback) {
        provider.bindAccount(partnerId, aliUserId, callback);
    }

    public static void verifyAccountFor(AliAuthProvider provider, String response, String partnerId) {
        provider.verifyAccount(response, partnerId);
    }

    /**
     * optString yields an empty string for missing keys, so requestAuthInfo can receive empty
     * values. Only a null response is treated as failure.
     */
    private void onAuthResult(AuthCallback callback, JSONObject response) {
        if (response != null) {
            String orderInfo = response.optString(StringDecoder.decode(""));
            String aliUserId = response.optString(StringDecoder.decode(""));
            requestAuthInfo(orderInfo, aliUserId, callback);
        } else {
            String msg = StringDecoder.decode("");
            callback.onError(msg);
            reportLog(3, msg, null, null);
        }
    }

    /**
     * Forwards to reportLog so the anonymous Runnables in launchAuthTask can log with this
     * provider.
     */
    public static void reportLogFor(AliAuthProvider provider, int step, String detail, String aliUserId, String partnerId) {
        provider.reportLog(step, detail, aliUserId, partnerId);
    }
}
