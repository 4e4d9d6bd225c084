/*
 * A bottom popup that lists hot audio entries in a RecyclerView and keeps each row's playback and
 * download state in step with audio events. setVoiceList wraps each DesktopAudioBean in a
 * HotAudioItem and hands the list to the adapter. While shown, the dialog is registered on
 * EventBus, and it finds the matching item by voiceId and redraws the list for each event. An
 * apply tap locks the adapter and passes the bean to the callback's onCancel, so the owner must
 * call unlockClicks or unlockAndDismiss before another apply tap is accepted.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioProgressEvent
import unnamed.AudioStatusEvent
import unnamed.EventTracker
import unnamed.HotAudioItem
import unnamed.ImageLoader2
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val playCallback: DesktopAudioPlayView.OnAudioActionListener) : BaseBottomPopupView(context) {

    private val adapter = HotAudioAdapter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioStatusEvent) {
        // Only the first item with the same voiceId is updated, and an event for a voice not in
        // the list is dropped without a redraw.
        val mediaData = adapter.data.firstOrNull { it.bean.voiceId == event.voiceId } ?: return
        // Status 3 marks the item as playing and 4 as not playing; any other code leaves the flag
        // unchanged but still redraws the list.
        when (event.status) {
            3 -> mediaData.currentActionPlay = true
            4 -> mediaData.currentActionPlay = false
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: AudioProgressEvent) {
        val mediaData = adapter.data.firstOrNull { it.bean.voiceId == event.voiceId } ?: return
        // A finished event clears only the loading flag and returns before progress is stored or
        // the adapter is notified.
        if (event.finished) {
            mediaData.isLoading = false
            return
        }
        // For example, progress 40 gives isLoading true, and progress 100 gives isLoading false
        // with progress 100.
        mediaData.isLoading = event.progress < 100
        mediaData.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                page =  StringDecoder.decode(""),
                block =  StringDecoder.decode(""),
                position =  StringDecoder.decode(""),
                action =  StringDecoder.decode(""),
                source = WidgetDetailAct.currentState?.weakAct?.get()
                    ?.resolveWidgetCode().orEmpty(),
                widgetCode = WidgetDetailAct.currentState?.currentWidgetCode.orEmpty()
            )
        )
        // EventBus registration happens here and is undone in onDismiss, so events posted before
        // show or after dismiss never reach this dialog.
        EventBus.getDefault().register(this)
    }

    fun unlockAndDismiss() {
        adapter.unlockClicks()
        dismiss()
    }

    fun unlockClicks() {
        adapter.unlockClicks()
    }

    /**
     * The adapter's whole list is replaced, and every new HotAudioItem starts with its default
     * playing, loading and progress values.
     */
    fun setVoiceList(voiceList: ArrayList<DesktopAudioBean>) {
        val mutableListOf = arrayListOf<HotAudioItem>()
        mutableListOf.addAll(voiceList.map {
            HotAudioItem(bean = it)
        })
        adapter.setList(mutableListOf)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_desktop_hot_audio

    inner class HotAudioAdapter : BaseQuickAdapter<HotAudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {
        /**
         * One flag covers every row, so a tap on any apply button blocks the apply buttons of all
         * rows until unlockClicks runs.
         */
        private var clickLocked = false

        override fun convert(holder: BaseViewHolder, item: HotAudioItem) {
            holder.getView<TextView>(R.id.tvTitle).text = item.bean.voiceName.orEmpty()
            holder.getView<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc.orEmpty()
            ImageLoader2.with(context)
                .load(item.bean.iconUrl.orEmpty())
                .into(holder.getView<ImageView>(R.id.ivCover))
            // Each bound play view receives the dialog's callback, so play actions from any row
            // reach the same listener.
            holder.getView<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = playCallback
            holder.getView<TextView>(R.id.tvApply).setOnClickListener {
                // The lock is set before onCancel runs, so a quick double tap sends the bean to
                // the callback only once.
                if (clickLocked) return@setOnClickListener
                lockClicks()
                playCallback.onCancel(item.bean)
            }
            // The play view receives the whole item, so it can show the flags that the event
            // handlers change.
            holder.getView<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setAudioItem(item)
        }

        fun lockClicks() {
            clickLocked = true
        }

        fun unlockClicks() {
            clickLocked = false
        }
    }
}
