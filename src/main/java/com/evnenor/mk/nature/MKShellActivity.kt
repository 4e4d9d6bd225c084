/*
 * Hosts one of four feature pages inside a single activity, choosing the page by an integer type
 * carried in the launch intent. Callers go through LAUNCHER.start, which stores the type under
 * EXTRA_TYPE. initViews reads the type back, sets a matching header image and adds the matching
 * fragment to one of two layout containers. If the extra is missing, only the back button is wired
 * up.
 */
package com.evnenor.mk.nature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.MkActivityShellBinding
import unnamed.StringDecoder

class MKShellActivity : BaseVBActivity<MkActivityShellBinding, ViewModel>() {

    companion object LAUNCHER {
        /**
         * 额外传参
         */
        private val EXTRA_TYPE = StringDecoder.decode("")

        const val AVATAR_TYPE: Int = 0

        const val QR_CODE_TYPE: Int = 1 // 二维码

        const val WALLPAPER_TYPE: Int = 2 // 壁纸

        const val WIDGET_TYPE: Int = 3 // 小部件

        /**
         * Launches the shell with one of the *_TYPE constants; the type is read back in initViews
         * under the same key.
         */
        fun start(context: Context, type: Int) {
            Intent(context, MKShellActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
            }.run(context::startActivity)
        }
    }

    /**
     * 当前页面类型
     */
    private var currentType: Int = -1

    override fun initViews(savedInstanceState: Bundle?) {
        getBinding().backButton.setOnClickListener(this::onBackClick)

        // -1 marks a missing extra, so the early return leaves the page with no header image and
        // no child fragment.
        currentType = intent.getIntExtra(EXTRA_TYPE, -1)
        if (currentType == -1) return

        // These defaults remain in place for a type outside 0..3, so such a type shows the avatar
        // image over an empty Fragment.
        var subFragment: Fragment = Fragment()
        var resId: Int = R.mipmap.cmf4i_

        when (currentType) {
            AVATAR_TYPE -> {
                resId = R.mipmap.cmf4i_
                subFragment = MKAvatarFragment()
            }

            QR_CODE_TYPE -> {
                resId = R.mipmap.cmf4f4
                subFragment = MKQRCodeListFragment()
            }

            WALLPAPER_TYPE -> {
                resId = R.mipmap.cmf49v
                // withSubType(0) sets the subtype before the fragment is attached, so its loadData
                // requests categories for subtype 0.
                subFragment = MKSubWallpaperFragment().withSubType(0)
            }

            WIDGET_TYPE -> {
                resId = R.mipmap.cmf4j6
                subFragment = MKWidgetFragment()
            }
        }

        getBinding().launcherImage.setImageResource(resId)
        // Only AVATAR_TYPE uses containerAvatar; every other type, for example WALLPAPER_TYPE (2),
        // goes into containerOther.
        supportFragmentManager.beginTransaction()
            .add(currentType.takeIf { it == AVATAR_TYPE }?.let { getBinding().containerAvatar.id } ?: getBinding().containerOther.id, subFragment)
            .commit()
    }

    /**
     * 点击返回按钮
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
