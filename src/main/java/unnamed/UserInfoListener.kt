/*
 * A BaseCallback that receives the new UserInfoBean whenever user info changes.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserInfoListener : BaseCallback {
    fun onUserInfoChanged(userInfoBean: UserInfoBean)
}
