/*
 * Shows a preview of a theme's first wallpaper with a set button, and on RefreshEvent4 shows a
 * toast and pages the host ViewPager2. onVisible registers with EventBus and copies wps[0] of
 * themeBean into wallpaperBean. setupViews loads that bean's wpUrl into imgPre only if
 * wallpaperBean is already set when it runs. Registration lasts until onDestroy, so events also
 * arrive while the fragment is hidden.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.RefreshEvent4
import unnamed.StringDecoder

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var wallpaperBean: ThemeWallpaperBean? = null
    var themeBean: ThemeBean? = null

    var label: String? = ""


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent4) {
        ToastUtils.showShort(StringDecoder.decode(""))
        try {
            // Moves to page 1 with a smooth scroll; a detached fragment or a missing view gives
            // null and does nothing, and any exception is ignored.
            this.activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1,true)
        } catch (e: Exception) {
        }
    }


    override fun onVisible() {
        super.onVisible()
        // Guarded because onVisible can run repeatedly and EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // With no theme or an empty wps list, wallpaperBean keeps whatever value it had.
        if (themeBean != null) {
            themeBean?.wps?.let {
                if (it.size>0) wallpaperBean = it[0] //只要一个
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        wallpaperBean?.wpUrl?.let {
            ImageLoader2.with(requireContext())
                .load(it).into(requireView().findViewById<ImageView>(R.id.imgPre))
        }
    }


    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetWallpaperClick(it)
        }
    }

    private fun onSetWallpaperClick(it: View) {
        // Sends a tracking event for the click.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        themeBean?.let {
            wallpaperBean
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_img_wallpaper_item
    }
}
