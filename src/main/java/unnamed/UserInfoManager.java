/*
 * Keeps the signed-in user in memory, fetches it from the server through userApi, and falls back
 * to a copy cached in MMKV. loadUserInfo is the main entry: it answers at once when a user is
 * held, queues callbacks while a fetch is running, and otherwise reuses a cache saved within 30
 * minutes or sends a ping whose reply flows through onUserInfoLoaded or onUserInfoError.
 * applyUserInfo and onUserInfoError drain the shared callback lists and notify pendingListeners.
 * The bind flags, ctime and currentTimeStamp live in fields and are mirrored to storage, and
 * retryPendingLogin refreshes a user that was served from the cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.Callbacks2.CompletionCallback;
import unnamed.Callbacks2.JsonCallback;

public class UserInfoManager implements UserService {
    private static final String mmkvName = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String lastLoginKey = StringDecoder.decode("");
    /**
     * Every server request in this class goes through this helper: ping, heartbeat, report and
     * parameter posts.
     */
    private final StatsReporter userApi;
    /**
     * These two lists also mark a fetch in flight: loadUserInfo starts a request only while both
     * are empty, and the completion paths clear both. Copy-on-write lists let callbacks run while
     * other callers add to them.
     */
    private final List<JsonCallback<UserInfo>> successCallbacks;
    private final List<CompletionCallback> errorCallbacks;
    private UserInfo currentUser;
    private long ctime;
    private long currentTimeStamp;
    /**
     * Nothing removes entries from this list, so a listener is called again on every later
     * completion of applyUserInfo or a failed fetch.
     */
    private List<LoginListener> pendingListeners;
    private boolean weixinBound;
    private boolean aliBound;
    /**
     * Set only when a fetch fails and no usable cache exists, so addUserInfoListener can fail at
     * once; loadUserInfo resets it before each new ping.
     */
    private boolean loginFailed = false;
    /**
     * Set when loadUserInfo serves the cache; retryPendingLogin consumes it to fetch fresh data
     * once.
     */
    private boolean autoLoginPending = false;

    public UserInfoManager(Context context) {
        userApi = new StatsReporter(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        // MMKV's decodeLong returns 0 for an absent key, so on first launch both fields start at 0
        // and the setters below treat 0 as "not set".
        MMKV mmkv = KeyValueStore.getStore(StringDecoder.decode(""));
        ctime = mmkv.decodeLong(StringDecoder.decode(""));
        currentTimeStamp = mmkv.decodeLong(StringDecoder.decode(""));
        pendingListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Ping replies are applied as fresh data, so applyUserInfo saves the timestamp and ctime,
     * initialises the ad cache and re-persists the user.
     */
    private void onUserInfoLoaded(JSONObject response) {
        UserInfo userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(userInfo, false);
    }

    /**
     * Handles the reply to login; it can only set weixinBound to true, never clear it. Unlike
     * applyUserInfo it leaves aliBound alone and notifies no callbacks.
     */
    private void handleUserResponse(JSONObject response) {
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + response);
        currentUser = JSON.parseObject(response.toString(), UserInfo.class);
        persistUserInfo(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }
    }

    /**
     * Background refresh from retryPendingLogin: replaces the user only when parsing yields an
     * object, and neither persists it nor notifies anyone.
     */
    private void refreshUserInfo(JSONObject response) {
        UserInfo userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        if (userInfo != null) {
            currentUser = userInfo;
            weixinBound = currentUser.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            ConfigVersions.saveTimestamp(currentUser.getCurrentTimeStamp());
        }
    }

    /**
     * Returns the stored user only when its deviceId is empty or equals this device's id. Its
     * currentTimeStamp is overwritten with the current time, and any parse or storage exception
     * yields null.
     */
    private UserInfo loadCachedUser() {
        try {
            String cachedJson = KeyValueStore.getStore(mmkvName).decodeString(userInfoKey);
            if (!TextUtils.isEmpty(cachedJson)) {
                UserInfo userInfo = JSON.parseObject(cachedJson, UserInfo.class);
                // A copy saved under another device id fails this check, so the method returns
                // null and the caller falls back to a network fetch or failure.
                if (TextUtils.isEmpty(userInfo.getDeviceId()) || userInfo.getDeviceId().equals(AppCore.getDeviceIdFallback(AppCore.getAppContext()))) {
                    userInfo.setCurrentTimeStamp(System.currentTimeMillis());
                    return userInfo;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On a failed ping any device-matching cache is accepted, with no 30-minute age check. Only
     * when none exists is the failure recorded, sync set offline and every error callback and
     * listener told.
     */
    private void onUserInfoError(VolleyError volleyError) {
        UserInfo loadCachedUser = loadCachedUser();
        if (loadCachedUser != null) {
            applyUserInfo(loadCachedUser, true);
        } else {
            loginFailed = true;
            SyncManager.getInstance().setOnline(false);
            for (CompletionCallback completionCallback : errorCallbacks) {
                if (completionCallback != null) {
                    completionCallback.onError(volleyError);
                }
            }
            if (pendingListeners != null) {
                for (LoginListener loginListener : pendingListeners) {
                    loginListener.onFail(volleyError.getMessage());
                }
            }
        }
        // Clearing both lists ends the in-flight state, so the next loadUserInfo sends a new
        // request.
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * A ctime of 0 means the reply had none, so the previous value and its stored copy are kept.
     */
    private void saveCtime(long value) {
        if (value == 0) {
            return;
        }
        ctime = value;
        KeyValueStore.getStore(mmkvName).encode(ctimeKey, ctime);
    }

    private void persistUserInfo(UserInfo user) {
        // The deviceId is set synchronously before the background write, so the stored JSON always
        // carries this device's id and passes loadCachedUser's check.
        user.setDeviceId(AppCore.getDeviceIdFallback(AppCore.getAppContext()));
        AsyncExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                MMKV store = KeyValueStore.getStore(StringDecoder.decode(""));
                // The serialized user and the write time are stored off the calling thread, so a
                // read right after this call may still see the older copy.
                store.encode(StringDecoder.decode(""), JSON.toJSONString(user));
                store.encode(StringDecoder.decode(""), System.currentTimeMillis());
            }
        });
    }

    /**
     * Same steps as handleUserResponse, then hands the parsed user to the caller's callback.
     */
    private void onSuccessResponse(JsonCallback<UserInfo> jsonCallback, JSONObject response) {
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + response);
        currentUser = JSON.parseObject(response.toString(), UserInfo.class);
        persistUserInfo(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }
        if (jsonCallback != null) {
            jsonCallback.onSuccess(currentUser);
        }
    }

    /**
     * fromCache true skips saving the timestamp, the ad cache setup, saving ctime and
     * re-persisting, since a cached copy is already stored. A null user skips going online and the
     * success callbacks, but the lists are still cleared and listeners still get onSuccess with
     * that null.
     */
    private void applyUserInfo(UserInfo userInfo, boolean fromCache) {
        currentUser = userInfo;
        if (currentUser != null) {
            SyncManager.getInstance().setOnline(true);
            weixinBound = currentUser.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            if (!fromCache) {
                ConfigVersions.saveTimestamp(currentUser.getCurrentTimeStamp());
                AdLoaderCache2.initialize();
                saveCtime(currentUser.getCtime());
                persistUserInfo(currentUser);
            }
            DeviceIdManager.getInstance().retryPendingUser();
            for (JsonCallback<UserInfo> jsonCallback : successCallbacks) {
                if (jsonCallback != null) {
                    jsonCallback.onSuccess(currentUser);
                }
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
        if (pendingListeners != null) {
            for (LoginListener loginListener : pendingListeners) {
                loginListener.onSuccess(currentUser);
            }
        }
    }

    @Override
    public void postUserParams(String str, JsonCallback<JSONObject> jsonCallback, CompletionCallback completionCallback) {
        if (currentUser == null) {
            completionCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), str);
        userApi.postParamMap(hashMap, jsonCallback, completionCallback);
    }

    /**
     * Answers at once when the outcome is known: success with the held user, or failure after
     * loginFailed. Otherwise the listener waits in pendingListeners for the next completion.
     */
    public void addUserInfoListener(LoginListener loginListener) {
        if (currentUser != null) {
            loginListener.onSuccess(currentUser);
        } else if (loginFailed) {
            loginListener.onFail(StringDecoder.decode(""));
        } else {
            if (pendingListeners != null) {
                pendingListeners.add(loginListener);
            }
        }
    }

    @Override
    public void loadUserInfo(JsonCallback<UserInfo> jsonCallback, CompletionCallback completionCallback) {
        if (currentUser != null) {
            if (jsonCallback != null) {
                jsonCallback.onSuccess(currentUser);
            }
        } else if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (jsonCallback != null) {
                successCallbacks.add(jsonCallback);
            }
            if (completionCallback != null) {
                errorCallbacks.add(completionCallback);
            }
            // In offline mode the cache shortcut is skipped and a ping is always sent.
            if (!ConfigManager.getInstance().isOfflineMode()) {
                UserInfo loadCachedUser = loadCachedUser();
                // If this key was never written it reads 0, so the difference equals the current
                // epoch time and is far above the limit. A value saved 20 minutes ago gives
                // 1,200,000 ms, under 1,800,000, and the cache is used.
                long decodeLong = KeyValueStore.getStore(mmkvName).decodeLong(lastLoginKey);
                // reuse the cached user if it was saved within the last 30 minutes
                if (loadCachedUser != null && System.currentTimeMillis() - decodeLong < 1800000) {
                    AdLogger2.log(null, StringDecoder.decode(""));
                    autoLoginPending = true;
                    applyUserInfo(loadCachedUser, true);
                    return;
                }
            }
            // Cleared so listeners added during this new attempt wait instead of failing on the
            // previous result.
            loginFailed = false;
            userApi.sendPing(new JsonCallback<JSONObject>() {
                public void onSuccess(JSONObject response) {
                    onUserInfoLoaded(response);
                }
            }, new CompletionCallback() {
                public void onError(VolleyError volleyError) {
                    onUserInfoError(volleyError);
                }
            });
        } else {
            // A fetch is already running; these callbacks are queued and fire when it completes.
            if (jsonCallback != null) {
                successCallbacks.add(jsonCallback);
            }
            if (completionCallback != null) {
                errorCallbacks.add(completionCallback);
            }
            AdLogger2.log(null, StringDecoder.decode(""));
        }
    }

    @Override
    public void setAliUserId(String str) {
        // Ignored when the id is empty or no user is loaded; otherwise it marks the held user as
        // Ali-bound in memory only.
        boolean canBind = false;
        if (!TextUtils.isEmpty(str) && currentUser != null) {
            canBind = true;
        }
        if (canBind) {
            currentUser.setAliUserId(str);
            currentUser.setBindAliFlag(true);
            aliBound = true;
            return;
        }
    }

    /**
     * Prefers currentTimeStamp once set; with currentTimeStamp 0 and ctime 1000 it returns 1000.
     */
    public long getLoginTimestamp() {
        long timestamp;
        if (currentTimeStamp > 0) {
            timestamp = currentTimeStamp;
            return timestamp;
        }
        timestamp = ctime;
        return timestamp;
    }

    /**
     * Runs at most once per cache-served load because the flag is cleared first. Errors are
     * ignored, so the cached user stays in place.
     */
    public void retryPendingLogin() {
        if (autoLoginPending) {
            autoLoginPending = false;
            userApi.sendPing(new JsonCallback<JSONObject>() {
                public void onSuccess(JSONObject response) {
                    refreshUserInfo(response);
                }
            }, new CompletionCallback() {
                @Override
                public void onError(VolleyError volleyError) {
                }
            });
        }
    }

    public long getCtime() {
        long value = ctime;
        return value;
    }

    public boolean isAliBound() {
        boolean bound = aliBound;
        return bound;
    }

    /**
     * Same behaviour as postUserParams, including the direct error when no user is loaded.
     */
    public void postUserParamsAsync(String str, JsonCallback<JSONObject> jsonCallback, CompletionCallback completionCallback) {
        if (currentUser == null) {
            completionCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), str);
        userApi.postParamMap(hashMap, jsonCallback, completionCallback);
    }

    /**
     * A null document is reported as an error. A missing endpoint sends empty name and kind, and
     * kind and name are passed before subject and label.
     */
    public void loginWithAccount(Document document, JsonCallback<UserInfo> jsonCallback, CompletionCallback completionCallback) {
        if (document == null) {
            if (completionCallback != null) {
                completionCallback.onError(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }

        Document.Endpoint item = document.getItem();
        String name = item != null ? item.getName() : "";
        String kind = item != null ? item.getKind() : "";
        userApi.postReport(kind, name, document.getSubject(), document.getLabel(), new JsonCallback<JSONObject>() {
            public void onSuccess(JSONObject response) {
                onSuccessResponse(jsonCallback, response);
            }
        }, new CompletionCallback() {
            public void onError(VolleyError volleyError) {
                AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage());
                if (completionCallback != null) {
                    completionCallback.onError(volleyError);
                }
            }
        });
    }

    /**
     * 0 is ignored as "not set"; other values are kept in memory and written to storage.
     */
    public void setCurrentTimeStamp(long value) {
        if (value == 0) {
            return;
        }
        currentTimeStamp = value;
        KeyValueStore.getStore(mmkvName).encode(timestampKey, currentTimeStamp);
    }

    @Override
    public UserInfo getCurrentUser() {
        UserInfo userInfo = currentUser;
        return userInfo;
    }

    /**
     * The heartbeat result is parsed and handed back without replacing currentUser. The error is
     * forwarded only when jsonCallback is non-null.
     */
    public void syncUserInfo(JsonCallback<UserInfo> jsonCallback, CompletionCallback completionCallback) {
        userApi.sendHeartbeat(new JsonCallback<JSONObject>() {
            public void onSuccess(JSONObject response) {
                if (jsonCallback != null) {
                    jsonCallback.onSuccess(JSON.parseObject(response.toString(), UserInfo.class));
                }
            }
        }, new CompletionCallback() {
            public void onError(VolleyError volleyError) {
                if (jsonCallback != null) {
                    AdLogger2.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage());
                    completionCallback.onError(volleyError);
                }
            }
        });
    }

    /**
     * Skipped entirely once Weixin is bound; a successful reply replaces and persists the user via
     * handleUserResponse.
     */
    public void login(String subject, String label, String kind, String name) {
        if (weixinBound) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        userApi.postReport(subject, label, kind, name,
                new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        handleUserResponse(response);
                    }
                },
                new CompletionCallback() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        AdLogger2.logError(StringDecoder.decode(""),
                                StringDecoder.decode("") + volleyError.getMessage());
                    }
                }
        );
    }

    public boolean isWeixinBound() {
        boolean bound = weixinBound;
        return bound;
    }

    @Override
    public boolean isLoggedIn() {
        // Also true for a user restored from the cache without a server round trip.
        return currentUser != null;
    }

    /** Keeps the access token on the current user. */
    @Override
    public void setToken(String token) {
        // Without a loaded user the token is dropped. The stored copy changes only the next time
        // persistUserInfo runs.
        if (currentUser != null) {
            currentUser.setAccessToken(token);
        }
    }
}
