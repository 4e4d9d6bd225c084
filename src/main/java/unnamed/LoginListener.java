/*
 * Two callbacks, one for each outcome: the loaded user, or a failure message.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Told the signed-in user once it is loaded, or why it could not be. */
public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
