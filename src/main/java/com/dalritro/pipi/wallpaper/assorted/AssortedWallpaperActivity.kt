/*
 * Shows a horizontally paged carousel of three wallpaper types (theme, charge and decorate), each
 * a video preview with its own ad tag, alongside a row of index markers that follow the carousel.
 * The static launch stores the chosen wallpaper in a companion field before starting the activity,
 * and the instance builds its AssortedWallpaperManage from that field, so launch has to run first.
 * When a swipe settles, the scroll listener updates the setup button label, reports the page,
 * moves the index highlight and starts playback at that position. Setup taps hand the bean held in
 * the button's tag to the manager, and any EventBus MessageEvent pauses it.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ExecAuthor
import unnamed.EventTracker
import unnamed.MessageEvent
import unnamed.Navigator
import unnamed.StringDecoder

class AssortedWallpaperActivity : BaseActivity() {

    companion object {

        /**
         * Shared between launch and the next instance's field initializer; it keeps the last value
         * launch assigned and is not cleared here.
         */
        private var currentWallpaper: WallPaperBean? = null

        // True when the item's exec id matches the assorted video id from the ad config
        fun isAssortedAd(b: ExecAuthor?): Boolean{
            // With no ad config the id falls back to 0. With id 123 an item matches only if its
            // execId is "123", and a null item gives null, which is never equal.
            val assortedVideoId = AdManager.adConfig?.assortedVideoId ?: 0
            Tag.printDefault(StringDecoder.decode("") + b?.execId)
            return (b?.execId == assortedVideoId.toString())
        }

        fun launch(context: Context, b: ExecAuthor?) {
            // A non-WallPaperBean argument casts to null, overwriting the previous value, and no
            // activity is started.
            currentWallpaper = b as? WallPaperBean
            if (currentWallpaper!=null){
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }
    }

    private val indexAdapter = IndexAdapter()
    private val videoAdapter = VideoPreviewAdapter(this)
    /**
     * Evaluated at construction, so it uses whatever launch stored most recently.
     */
    private val wallpaperManage: AssortedWallpaperManage = AssortedWallpaperManage(this, currentWallpaper)
    

    private fun reportClick(clickName: String) = EventTracker
            .track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(StringDecoder.decode(""),
                            StringDecoder.decode(""), clickName,
                            StringDecoder.decode(""))
            )

    override fun getContentView(): Int = R.layout.activity_assorted_wallpaper

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEvents; the adapter's player is released before the bus and shortcut
        // registrations are dropped.
        videoAdapter?.releasePlayer()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }

    /**
     * Runs on the main thread, and every MessageEvent on the default bus pauses the manager
     * whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        wallpaperManage.onPause()
    }

    override fun initRecyclerViews() {
        // Snapping makes each swipe settle on one full page, which is what lets the scroll
        // listener find a completely visible item.
        PagerSnapHelper().attachToRecyclerView(videoRecyclerView)
        videoRecyclerView.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.HORIZONTAL, false)
        videoRecyclerView.adapter = videoAdapter
        videoAdapter.loadMoreModule.preLoadNumber = 3

        this.rcvIndex.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        this.rcvIndex.adapter = indexAdapter
    }

    override fun bindClickListeners() {
        this.close.setOnClickListener {
            reportClick(StringDecoder.decode(""))
            finish()
        }

        this.tutorial.setOnClickListener {
            reportClick(StringDecoder.decode(""))
            goToTheTutorials()
        }

        setup.setOnClickListener {
            // A missing tag skips both the click report and the wallpaper action.
            val wallpaper = this@AssortedWallpaperActivity.setup?.tag as AssortedWallpaperBean?
            if (wallpaper != null) {
                reportClick(this@AssortedWallpaperActivity.setup.text.toString())
                wallpaperManage.showWallpaper(wallpaper)
            }
        }

        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a settled scroll updates anything, so intermediate frames of a swipe are
                // ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                val layoutManager = videoRecyclerView.layoutManager as LinearLayoutManager
                val currentPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                // No fully visible item, for example with an empty list, leaves label, index and
                // playback unchanged.
                if (currentPos == RecyclerView.NO_POSITION) return
                wallpaperManage.updateTypeLabel(this@AssortedWallpaperActivity.setup, swipeRightGroup, videoAdapter.data[currentPos])
                showTypeHint(videoAdapter.data[currentPos])
                indexAdapter.setSelectedPosition(currentPos)
                // Rebinds every marker so both the old and the new highlight are redrawn.
                indexAdapter.notifyDataSetChanged()
                videoAdapter.playAt(currentPos)
            }
        })
    }

    // Reports the page shown for the given wallpaper type
    fun showTypeHint(bean: AssortedWallpaperBean) {
        // The else branch covers DecorateWallpaper and any other type.
        val posName = when (bean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringDecoder.decode("")
            WallpaperEnumType.ChargeWallpaper -> StringDecoder.decode("")
            else -> {
                StringDecoder.decode("")
            }
        }

        EventTracker
                .track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                content = posName)
                )
    }

    override fun loadWallpapers() {
        val pageList = ArrayList<AssortedWallpaperBean>()

        val wallpaperTheme = AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        }

        val wallpaperCharge = AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        }

        val wallpaperDecorate = AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        }

        // Insertion order fixes positions 0, 1 and 2. Both adapters get the same list, so a
        // carousel position maps to the same index marker, which the scroll listener relies on.
        pageList.add(wallpaperTheme)
        pageList.add(wallpaperCharge)
        pageList.add(wallpaperDecorate)

        videoAdapter.setList(pageList)
        indexAdapter.setList(pageList)


        // Sets up page 0 the way a settled swipe would, except that onResume on the manager is
        // called instead of playAt.
        wallpaperManage.updateTypeLabel(this.setup, swipeRightGroup, wallpaperTheme)

        wallpaperManage.onResume()
        showTypeHint(wallpaperTheme)
    }



    override fun registerEvents() {
        // Undone by the matching unregister calls in onDestroy.
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)
    }

    private fun goToTheTutorials() {
        Navigator.openTutorial(this)
    }

}
