/*
 * Sets the title text and, in initView, adds a LandingWallpaperFragment into landingContainer
 * without removing anything already there.
 */
package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_landing.*
import unnamed.StringDecoder

class LandingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_landing

    override fun initView() {
        tvTitle.text = StringDecoder.decode("")
        supportFragmentManager
            .beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }

}
