package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/** The SDK's signed-in user, as the ad, stats and sign-in code ask for it through {@link ServiceLocator}. */
public interface UserService {

    /** The user last loaded, or null before any. */
    UserInfo getUserInfo();

    boolean isLoggedIn();

    /** Keeps the token the server handed out for this user. */
    void setUserToken(String token);

    /** Loads the user from the server; the loaded user reaches {@code onSuccess}. */
    void fetchUserInfo(Callbacks2.JsonCallback<UserInfo> onSuccess, Callbacks2.CompletionCallback onError);

    /** Registers this device's id with the user on the server. */
    void bindDeviceId(String deviceId, Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError);
}
