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
    private final StatsReporter userApi;
    private final List<JsonCallback<UserInfo>> successCallbacks;
    private final List<CompletionCallback> errorCallbacks;
    private UserInfo currentUser;
    private long ctime;
    private long currentTimeStamp;
    private List<LoginListener> pendingListeners;
    private boolean weixinBound;
    private boolean aliBound;
    private boolean loginFailed = false;
    private boolean autoLoginPending = false;

    public UserInfoManager(Context context) {
        userApi = new StatsReporter(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV mmkv = KeyValueStore.getStore(StringDecoder.decode(""));
        ctime = mmkv.decodeLong(StringDecoder.decode(""));
        currentTimeStamp = mmkv.decodeLong(StringDecoder.decode(""));
        pendingListeners = new CopyOnWriteArrayList<>();
    }

    private void onUserInfoLoaded(JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        UserInfo userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(userInfo, false);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private void handleUserResponse(JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + response);
        currentUser = JSON.parseObject(response.toString(), UserInfo.class);
        persistUserInfo(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private void refreshUserInfo(JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        UserInfo userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        if (userInfo != null) {
            currentUser = userInfo;
            weixinBound = currentUser.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            ConfigVersions.saveTimestamp(currentUser.getCurrentTimeStamp());
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private UserInfo loadCachedUser() {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            String cachedJson = KeyValueStore.getStore(mmkvName).decodeString(userInfoKey);
            if (!TextUtils.isEmpty(cachedJson)) {
                UserInfo userInfo = JSON.parseObject(cachedJson, UserInfo.class);
                if (TextUtils.isEmpty(userInfo.getDeviceId()) || userInfo.getDeviceId().equals(AppCore.getDeviceIdFallback(AppCore.getAppContext()))) {
                    userInfo.setCurrentTimeStamp(System.currentTimeMillis());
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1758610041815L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                    return userInfo;
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1758610041815L) {
                    System.out.println(currentTimeMillis3 + "");
                }
                return null;
            }
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1758610041815L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return null;
        } catch (Exception e) {
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1758610041815L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return null;
        }
    }

    private void onUserInfoError(VolleyError volleyError) {
        long currentTimeMillis = System.currentTimeMillis();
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
        successCallbacks.clear();
        errorCallbacks.clear();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private void saveCtime(long value) {
        long currentTimeMillis = System.currentTimeMillis();
        if (value == 0) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        ctime = value;
        KeyValueStore.getStore(mmkvName).encode(ctimeKey, ctime);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041815L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    private void persistUserInfo(UserInfo user) {
        long currentTimeMillis = System.currentTimeMillis();
        user.setDeviceId(AppCore.getDeviceIdFallback(AppCore.getAppContext()));
        AsyncExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                MMKV store = KeyValueStore.getStore(StringDecoder.decode(""));
                store.encode(StringDecoder.decode(""), JSON.toJSONString(user));
                store.encode(StringDecoder.decode(""), System.currentTimeMillis());
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1758610041814L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private void onSuccessResponse(JsonCallback<UserInfo> jsonCallback, JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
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
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private void applyUserInfo(UserInfo userInfo, boolean fromCache) {
        long currentTimeMillis = System.currentTimeMillis();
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
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public void postUserParams(String str, JsonCallback<JSONObject> jsonCallback, CompletionCallback completionCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentUser == null) {
            completionCallback.onError(new VolleyError(StringDecoder.decode("")));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), str);
        userApi.postParamMap(hashMap, jsonCallback, completionCallback);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041815L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public void addUserInfoListener(LoginListener loginListener) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentUser != null) {
            loginListener.onSuccess(currentUser);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
        } else if (loginFailed) {
            loginListener.onFail(StringDecoder.decode(""));
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1758610041815L) {
                System.out.println(currentTimeMillis3 + "");
            }
        } else {
            if (pendingListeners != null) {
                pendingListeners.add(loginListener);
            }
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1758610041815L) {
                System.out.println(currentTimeMillis4 + "");
            }
        }
    }

    @Override
    public void loadUserInfo(JsonCallback<UserInfo> jsonCallback, CompletionCallback completionCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentUser != null) {
            if (jsonCallback != null) {
                jsonCallback.onSuccess(currentUser);
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
        } else if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (jsonCallback != null) {
                successCallbacks.add(jsonCallback);
            }
            if (completionCallback != null) {
                errorCallbacks.add(completionCallback);
            }
            if (!ConfigManager.getInstance().isOfflineMode()) {
                UserInfo loadCachedUser = loadCachedUser();
                long decodeLong = KeyValueStore.getStore(mmkvName).decodeLong(lastLoginKey);
                // reuse the cached user if it was saved within the last 30 minutes
                if (loadCachedUser != null && System.currentTimeMillis() - decodeLong < 1800000) {
                    AdLogger2.log(null, StringDecoder.decode(""));
                    autoLoginPending = true;
                    applyUserInfo(loadCachedUser, true);
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis3 > 1758610041815L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                    return;
                }
            }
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
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1758610041815L) {
                System.out.println(currentTimeMillis4 + "");
            }
        } else {
            if (jsonCallback != null) {
                successCallbacks.add(jsonCallback);
            }
            if (completionCallback != null) {
                errorCallbacks.add(completionCallback);
            }
            AdLogger2.log(null, StringDecoder.decode(""));
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1758610041815L) {
                System.out.println(currentTimeMillis5 + "");
            }
        }
    }

    @Override
    public void setAliUserId(String str) {
        boolean canBind = false;
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(str) && currentUser != null) {
            canBind = true;
        }
        if (canBind) {
            currentUser.setAliUserId(str);
            currentUser.setBindAliFlag(true);
            aliBound = true;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041815L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public long getLoginTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp;
        if (currentTimeStamp > 0) {
            timestamp = currentTimeStamp;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return timestamp;
        }
        timestamp = ctime;
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1758610041815L) {
            System.out.println(currentTimeMillis + "");
        }
        return timestamp;
    }

    public void retryPendingLogin() {
        long currentTimeMillis = System.currentTimeMillis();
        if (autoLoginPending) {
            autoLoginPending = false;
            userApi.sendPing(new JsonCallback<JSONObject>() {
                public void onSuccess(JSONObject response) {
                    refreshUserInfo(response);
                }
            }, new CompletionCallback() {
                @Override
                public void onError(VolleyError volleyError) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1758610041814L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                }
            });
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041815L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public long getCtime() {
        long currentTimeMillis = System.currentTimeMillis();
        long value = ctime;
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1758610041815L) {
            System.out.println(currentTimeMillis + "");
        }
        return value;
    }

    public boolean isAliBound() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean bound = aliBound;
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1758610041815L) {
            System.out.println(currentTimeMillis + "");
        }
        return bound;
    }

    public void postUserParamsAsync(String str, JsonCallback<JSONObject> jsonCallback, CompletionCallback completionCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentUser == null) {
            completionCallback.onError(new VolleyError(StringDecoder.decode("")));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), str);
        userApi.postParamMap(hashMap, jsonCallback, completionCallback);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041815L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public void loginWithAccount(Document document, JsonCallback<UserInfo> jsonCallback, CompletionCallback completionCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (document == null) {
            if (completionCallback != null) {
                completionCallback.onError(new VolleyError(StringDecoder.decode("")));
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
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
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage());
                if (completionCallback != null) {
                    completionCallback.onError(volleyError);
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1758610041815L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void setCurrentTimeStamp(long value) {
        long currentTimeMillis = System.currentTimeMillis();
        if (value == 0) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        currentTimeStamp = value;
        KeyValueStore.getStore(mmkvName).encode(timestampKey, currentTimeStamp);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041815L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    @Override
    public UserInfo getCurrentUser() {
        long currentTimeMillis = System.currentTimeMillis();
        UserInfo userInfo = currentUser;
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1758610041815L) {
            System.out.println(currentTimeMillis + "");
        }
        return userInfo;
    }

    public void syncUserInfo(JsonCallback<UserInfo> jsonCallback, CompletionCallback completionCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        userApi.sendHeartbeat(new JsonCallback<JSONObject>() {
            public void onSuccess(JSONObject response) {
                long currentTimeMillis = System.currentTimeMillis();
                if (jsonCallback != null) {
                    jsonCallback.onSuccess(JSON.parseObject(response.toString(), UserInfo.class));
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1758610041815L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        }, new CompletionCallback() {
            public void onError(VolleyError volleyError) {
                long currentTimeMillis = System.currentTimeMillis();
                if (jsonCallback != null) {
                    AdLogger2.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage());
                    completionCallback.onError(volleyError);
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1758610041815L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void login(String subject, String label, String kind, String name) {
        long currentTimeMillis = System.currentTimeMillis();
        if (weixinBound) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041815L) {
                System.out.println(currentTimeMillis2 + "");
            }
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
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger2.logError(StringDecoder.decode(""),
                                StringDecoder.decode("") + volleyError.getMessage());
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1758610041815L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }
                }
        );
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041815L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public boolean isWeixinBound() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean bound = weixinBound;
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1758610041815L) {
            System.out.println(currentTimeMillis + "");
        }
        return bound;
    }

    @Override
    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /** Keeps the access token on the current user. */
    @Override
    public void setToken(String token) {
        if (currentUser != null) {
            currentUser.setAccessToken(token);
        }
    }
}
