/*
 * Shows a vertically paged, full-screen list of community videos, starting at the item the caller
 * picked. Launcher.start stores the list and start index in the companion's sharedBean before
 * launching, initData copies them into currentPosition and videoList, and initView binds them to
 * the adapter. Each time a swipe settles, reportPlayback sends tracking events for the item the
 * adapter still holds as current, then starts playback of the newly settled item. Playback is
 * resumed in onStart, paused in onStop and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_layout_video_community

    /**
     * Index of the page in view, set first from sharedBean.pos and then updated by reportPlayback
     * after each swipe settles.
     */
    var currentPosition = 0
    var videoList = ArrayList<VideoCommunityBean>()

    /**
     * Built with this activity at construction, so it is ready before initView sets its list.
     */
    var adapter = VideoCommunityDetailListAdapter(this)

    companion object Launcher {

        // Carries data from start to initData, because the launch Intent holds no extras; both run
        // in the same process and read one shared field.
        var sharedBean: DataBean? = null

        fun start(context: Context, bean: DataBean) {
            sharedBean = bean
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }

    }

    /**
     * With no bean, initData falls back to position 0 and an empty list.
     */
    @Keep
    data class DataBean(
        var pos: Int = 0,
        var list: ArrayList<VideoCommunityBean>
    )

    /**
     * 数据上报
     */
    private fun reportPlayback() {
        /**
         * The adapter's current item is still the video being left, so these events describe that
         * video, not the newly settled page.
         */
        val current = adapter.getCurrentItem()
        if (current != null) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    userStatusStr = StringDecoder.decode(""),
                    showPageStr = StringDecoder.decode(""),
                    showZoneInstStr = StringDecoder.decode(""),
                    showContentInstStr = current.videoId ?: "",
                    configMatch = adapter.joinSourceTypes(current),
                    configId = adapter.joinConfigIds(current)
                )
            )
        }
        val current1 = adapter.currentBean
        if (current1 != null) {
            val startTime = current1.startTime
            val currentTimeMillis = System.currentTimeMillis()
            Tag.fallbackTag(StringDecoder.decode("") + "${current1.videoId}" + StringDecoder.decode("") + currentTimeMillis.let {
                TimeUtils.millis2String(
                    it
                )
            } + StringDecoder.decode("") + startTime.let { TimeUtils.millis2String(it) })
            // Stay time is skipped when no start time was recorded (0) or the clock is not past
            // it. For example, start 10_000 ms and now 25_500 ms gives 15 seconds, since integer
            // division drops the remainder.
            if (startTime != 0L && currentTimeMillis > startTime) {

                val stayTime = (currentTimeMillis - startTime) / 1000

                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        userStatusStr = StringDecoder.decode(""),
                        showPageStr = StringDecoder.decode(""),
                        showPageInstStr = StringDecoder.decode(""),
                        showZoneInstStr = StringDecoder.decode(""),
                        showContentInstStr = current1.videoId ?: "",
                        stayTimeStr = stayTime.toString(),
                        configMatch = adapter.joinSourceTypes(current1),
                        configId = adapter.joinConfigIds(current1)
                    )
                )
            }
        }

        /**
         * Only a LinearLayoutManager is installed in initView, so the cast holds.
         */
        val manager: RecyclerView.LayoutManager = rcvList.layoutManager!!
        val currentItem =
            (manager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        /**
         * findFirstCompletelyVisibleItemPosition returns -1 while no page is fully on screen;
         * playback and currentPosition are then left unchanged.
         */
        if (currentItem == -1) {
            return
        }
        currentPosition = currentItem
        Tag.fallbackTag(StringDecoder.decode("") + currentItem)
        adapter.playCurrent()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release2()
    }

    override fun onStart() {
        super.onStart()
        adapter.play2()
    }

    override fun onStop() {
        super.onStop()
        adapter.pause2()
    }

    override fun onResumeExtra() {
        super.onResumeExtra()
    }

    override fun initData() {
        super.initData()
        var bean = sharedBean
        // A null bean or list leaves an empty pager at position 0, and the getOrNull in initView
        // then yields no cover.
        currentPosition = bean?.pos ?: 0
        videoList = bean?.list ?: arrayListOf()
    }

    override fun initListener() {
        super.initListener()

        // Sends a close event for the current video, then finishes the activity whether or not an
        // item exists.
        imgClose.setOnClickListener {
            val current = adapter.getCurrentItem()
            if (current != null) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        userStatusStr = StringDecoder.decode(""),
                        showPageStr = StringDecoder.decode(""),
                        showPageInstStr = StringDecoder.decode(""),
                        showZoneInstStr = StringDecoder.decode(""),
                        showContentInstStr = current.videoId ?: "",
                        configMatch = adapter.joinSourceTypes(current),
                        configId = adapter.joinConfigIds(current)
                    )
                )
            }
            finish()
        }
        rcvList.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            //RecyclerView的滑动状态改变时调用
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the settled state triggers reporting, so a single swipe reports once
                    // rather than on every drag or fling step.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        reportPlayback()
                    }
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.layoutManager = layoutManager
        rcvList.adapter = adapter
        // Snapping makes each swipe stop on exactly one page, which is what lets the first
        // completely visible item be taken as the current video.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rcvList)
        // Relies on initData having filled videoList and currentPosition before this runs.
        adapter.setList(videoList)
        // 先显示封面，等列表定位后再隐藏
        val bean = videoList.getOrNull(currentPosition)
        // The cover hides the list while it jumps to the starting page, so the jump does not show.
        ImageLoader2.with(this).load(bean?.thumbUrl).into(imgPreView)
        rcvList?.scrollToPosition(currentPosition)
        // After 300 ms the list is assumed to have reached currentPosition; the cover is then
        // removed and playback started, without waiting for any scroll-idle event.
        rcvList?.postDelayed({
            imgPreView.visibility = View.GONE
            adapter.playCurrent()
        }, 300)
    }

}
