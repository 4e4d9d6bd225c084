/*
 * Carries an optional document and a login flag, and every accessor returns one of the two
 * unchanged.
 */
package unnamed

/** 登录状态变化（EventBus）：登录成功时带用户信息，退出登录时 isLogin = false */
class LoginEvent(
    @get:JvmName("document") val document: Document? = null,
    val isLogin: Boolean = false
) {
    val userInfo: Document?
        get() = document

    /**
     * The property's Java getter is renamed to document(), so it does not clash with this method's
     * JVM signature getDocument().
     */
    fun getDocument(): Document? = document

    fun isLoggedIn(): Boolean = isLogin

    fun isSuccess(): Boolean = isLogin
}
