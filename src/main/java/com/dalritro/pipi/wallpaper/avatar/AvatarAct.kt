/*
 * Opens the avatar screen: start launches this activity, the base class inflates the app's own
 * layout, and initFragment places a single AvatarFragment into the container.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

/**
 * 说明：头像个性化页面
 */
class AvatarAct : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }

    override fun getLayoutId() = com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized

    override fun initFragment() {
        super.initFragment()
        // The container id comes from the imported dev.utils R, and committing while allowing
        // state loss lets the add go through even if state was already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }
}
