/*
 * Gives SDK code access to the current user, the login state and the login time, without depending
 * on how they are stored. Token and bound-id setters only store values. Loading and posting
 * results arrive through Callbacks2: a success callback typed by the result, or the completion
 * callback on error.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The SDK's signed-in user, as the ad, stats and sign-in code ask for it through {@link ServiceLocator};
 * {@link UserInfoManager} is it.
 */
public interface UserService {

    /** The user last loaded, or null before any. */
    UserInfo getCurrentUser();

    /**
     * Whether someone is signed in now, independent of whether getCurrentUser has loaded a user
     * yet.
     */
    boolean isLoggedIn();

    /** When the user signed in (or was created, before any sign-in). */
    long getLoginTimestamp();

    /** Keeps the access token the server's sync handed out for this user. */
    void setToken(String token);

    /** Keeps the Alipay user id the user bound. */
    void setAliUserId(String aliUserId);

    /** Loads the user from the server; the loaded user reaches {@code onSuccess}. */
    void loadUserInfo(Callbacks2.JsonCallback<UserInfo> onSuccess, Callbacks2.CompletionCallback onError);

    /** Sends the user's parameters (e.g. this device's id) to the server. */
    void postUserParams(String params, Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError);
}
