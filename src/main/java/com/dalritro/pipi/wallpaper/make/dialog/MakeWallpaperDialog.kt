/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options. Tapping an option
 * first asks PermissionHelper3 for permission, then matches the option's name to hand MakeRouter a
 * picker mode (image or video) and a target activity. When the picker reports a selection through
 * NavigationListener, each chosen media item is wrapped in MakeWallpaperParameters and its target
 * activity is started, after which the popup closes. The item names shown in the grid are also the
 * keys navigateToItem matches on, so labels and branches must stay in step.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Consumer2
import unnamed.MakeRouter
import unnamed.MediaRequestCodes
import unnamed.PermissionHelper3
import unnamed.StringDecoder

/**
 * The held activity is the host for the permission request, the media picker and every activity
 * this dialog starts.
 */
class MakeWallpaperDialog(/**
                                   * 上下文对象
                                   */
                          var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * List order is grid order. Each name is both the displayed label and the routing key checked
     * in navigateToItem.
     */
    var dataList: List<Adapter.MakeItem> = mutableListOf(
            Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_dongtai),
            Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_qq),
            Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_jingtai),
            Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_gravity),
            Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_finger),
            Adapter.MakeItem(StringDecoder.decode(""), R.mipmap.ic_make_battery)
    )

    /**
     * Built from dataList on first access, which happens in onCreate, so reassigning dataList
     * after that is not seen by the adapter.
     */
    val adapter by lazy { Adapter().apply { setList(dataList) } }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rcvList).apply {
            // Three columns lay the six entries out as two rows.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@MakeWallpaperDialog.adapter
        }
        // Any exception from the lookup or the permission request is caught and dropped, so a bad
        // tap does nothing instead of crashing.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                val item = adapter.data.get(position)
                checkPermissionAndOpen(item)
            } catch (e: Exception) {
            }
        }
    }

    private fun checkPermissionAndOpen(item: Adapter.MakeItem) {
        // Navigation happens only on grant; onDenied is empty, so a refusal leaves the popup open
        // with no feedback.
        PermissionHelper3.requestPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                navigateToItem(item)
            }

            override fun onDenied() {}
        })
    }

    private fun navigateToItem(item: Adapter.MakeItem) {
        // Kotlin's when takes the first branch whose decoded name equals item.name; a name
        // matching no branch does nothing.
        when (item.name) {
            StringDecoder.decode("") -> {
                MakeRouter.selectVideo(StringDecoder.decode(""), activity, MakeVideoActivity::class.java, NavigationListener())
            }
            StringDecoder.decode("") -> {
                MakeRouter.selectVideo(StringDecoder.decode(""), activity, MakeWeChatActivity::class.java, NavigationListener())
            }
            StringDecoder.decode("") -> {
                MakeRouter.selectImage(StringDecoder.decode(""), activity, MakePictureActivity::class.java, NavigationListener())
            }
            StringDecoder.decode("") -> {
                MakeRouter.selectImage(StringDecoder.decode(""), activity, MakeLandingActivity::class.java, NavigationListener())
            }
            StringDecoder.decode("") -> {
                MakeRouter.selectImage(StringDecoder.decode(""), activity, MakeMagicActivity::class.java, NavigationListener())
            }
            StringDecoder.decode("") -> {
                MakeRouter.selectVideo(StringDecoder.decode(""), activity, MakeChargeoActivity::class.java, NavigationListener())
            }
        }
    }

    /**
     * Inner so the callback can reach the dialog's activity and startMakeActivities.
     */
    inner class NavigationListener : Consumer2<MakeRouter.MediaSelection> {
        override fun call(selection: MakeRouter.MediaSelection) {
            startMakeActivities(selection.type, selection.targetClass, selection.mediaList)
        }
    }

    /**
     * The media list is handled only when the request code equals ofImage or ofVideo; any other
     * code starts nothing but still dismisses. Each selected item starts its own copy of the
     * target activity, so picking three files launches three screens.
     */
    private fun startMakeActivities(i: Int, c: Class<*>, list: ArrayList<LocalMedia>) {
        if (i == MediaRequestCodes.ofImage()) {
            for (localMedia in list) {
                val item = MakeWallpaperParameters()
                item.setId(localMedia.id.toString())
                item.setPath(localMedia.path)
                item.setName(buildFileName(localMedia.id, localMedia.mimeType))
                item.setSize(localMedia.size)
                item.setMimeType(localMedia.mimeType)

                val intent = Intent(activity, c)
                intent.putExtra(StringDecoder.decode(""), item)
                activity.startActivity(intent)
            }
        } else if (i == MediaRequestCodes.ofVideo()) {
            for (localMedia in list) {
                val item = MakeWallpaperParameters()
                item.setId(localMedia.id.toString())
                item.setPath(localMedia.path)
                item.setName(buildFileName(localMedia.id, localMedia.mimeType))
                item.setSize(localMedia.size)
                item.setMimeType(localMedia.mimeType)

                val intent = Intent(activity, c)
                intent.putExtra(StringDecoder.decode(""), item)
                activity.startActivity(intent)
            }
        }
        dismiss()
    }

    /**
     * The name is the media id, an underscore, the device id, a decoded separator, the current
     * time in milliseconds, another decoded separator, then the extension. For id 42 the name
     * starts with "42_". An unrecognized MIME type gives a null extension, which StringBuffer
     * appends as the text "null".
     */
    private fun buildFileName(localMedia: Long, reas: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(reas)
        return StringBuffer().apply {
            append(localMedia.toString() + "_")
            append(DeviceInformation.getDeviceId())
            append(StringDecoder.decode(""))
            append(System.currentTimeMillis())
            append(StringDecoder.decode(""))
            append(extension)
        }.toString()
    }

    /**
     * Binds each MakeItem's icon resource and name into one grid cell.
     */
    class Adapter : BaseQuickAdapter<Adapter.MakeItem, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {
        override fun convert(holder: BaseViewHolder, item: MakeItem) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }

        data class MakeItem(var name: String, var resId: Int)
    }
}
