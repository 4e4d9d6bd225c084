/*
 * An open event carrying user info, login state and a document, so UserInfoUpdateEvent can extend
 * it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/**
 * Posted when the user's information changed: [userInfo] after a refresh from the server,
 * [document] and [isLogin] after a sign-in or sign-out.
 */
open class UserInfoEvent(
    @get:JvmName("userInfoValue")
    var userInfo: DevicesUserInfo? = null,
    var isLogin: Boolean = false,
    var document: Document? = null,
) {
    /**
     * Both this and getUserInfo return the same userInfo, and the JvmName on its getter keeps the
     * two from clashing in the JVM.
     */
    val devicesUserInfo: DevicesUserInfo? get() = userInfo

    fun getUserInfo(): DevicesUserInfo? = userInfo
}
