/*
 * Shows a screen of six wallpaper-making options and routes a tap on one of them to its make
 * screen. Each option is a cached view that initView styles with a background, an icon and a
 * decoded label. A tap first asks PermissionHelper3 for permission; once it is granted, MakeRouter
 * is called with the target activity class and a SelectorCallback bound to this Activity. The
 * callback passes the request code, result class and media list to handleResult, which builds one
 * MakeWallpaperParameters per chosen item and starts the target activity with it. Showing the
 * screen and closing it each report an event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.MakeRouter
import unnamed.MediaRequestCodes
import unnamed.PermissionHelper3
import unnamed.StringDecoder

/**
 * 制作选择Activity
 *
 * 选择要制作的壁纸类型，包括图片、视频、充电特效等，
 * 处理用户的选择操作并跳转到相应的制作页面。
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * 获取布局ID
     * @return 布局资源ID
     */
    override fun getLayoutId(): Int = R.layout.activity_make_selector

    /**
     * 清理视图缓存
     * 清空内部视图缓存，释放内存资源
     */
    override fun clearViewCache() {
        // Once the entries are removed, the next findCachedView call looks each view up again
        // through findViewById.
        viewCache.clear()
    }

    /**
     * 查找缓存的视图
     * 通过视图ID查找并缓存视图对象
     * @param id 视图ID
     * @return 找到的视图对象，如果不存在则返回null
     */
    override fun findCachedView(id: Int): View? {
        // The return inside getOrPut leaves the whole function. A missing view therefore gives
        // null without being stored, and the next call searches again. A found view is stored and
        // reused until clearViewCache runs.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * 处理选择结果
     * 根据不同的请求码处理用户选择的媒体文件，
     * 创建相应的制作参数并跳转到制作页面
     * @param requestCode 请求码
     * @param clazz 目标Activity类
     * @param list 选择的媒体文件列表
     */
    override fun handleResult(requestCode: Int, clazz: Class<*>, list: ArrayList<LocalMedia>) {
        // Only the picture and video request codes lead to a launch. Any other code is ignored,
        // and both branches do the same work.
        if (requestCode == MediaRequestCodes.pictureRequestCode()) {
            // One target activity is started for each selected item, so three chosen files open
            // three screens and an empty list opens none.
            list.forEach {
                val parameters = MakeWallpaperParameters()
                // The Long media id is stored as its decimal text, so 42 becomes "42".
                parameters.id = it.id.toString()
                parameters.path = it.path
                // The name joins the media id, the device id, a timestamp and an extension taken
                // from the MIME type; see generateFileName.
                parameters.name = generateFileName(it.id, it.mimeType)
                parameters.size = it.size
                parameters.mimeType = it.mimeType

                val intent = Intent(this, clazz)
                // The target reads the parameters back under the same decoded key. Because an
                // object is passed to putExtra, MakeWallpaperParameters must be Parcelable or
                // Serializable for this call to compile.
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }
        } else if (requestCode == MediaRequestCodes.videoRequestCode()) {
            list.forEach {
                val parameters = MakeWallpaperParameters()
                parameters.id = it.id.toString()
                parameters.path = it.path
                parameters.name = generateFileName(it.id, it.mimeType)
                parameters.size = it.size
                parameters.mimeType = it.mimeType

                val intent = Intent(this, clazz)
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }
        }
    }

    /**
     * 绑定监听器
     * 为各个制作选项按钮绑定点击事件监听器
     */
    override fun bindListeners() {
        // The companion handlers are not bound to an instance, so each lambda passes the Activity
        // to them explicitly.
        val self = this
        // The !! throws NullPointerException if the layout lacks this ID, so every option ID must
        // exist in activity_make_selector. The close button below is cast to ImageView and throws
        // if it is missing or of another type.
        findCachedView(R.id.makeVideo)!!.setOnClickListener { onVideoClick(self, it) }
        findCachedView(R.id.makePicture)!!.setOnClickListener { onPictureClick(self, it) }
        findCachedView(R.id.makeCharge)!!.setOnClickListener { onChargeClick(self, it) }
        findCachedView(R.id.makeWeChat)!!.setOnClickListener { onWeChatClick(self, it) }
        findCachedView(R.id.makeMagic)!!.setOnClickListener { onMagicClick(self, it) }
        findCachedView(R.id.makeLanding)!!.setOnClickListener { onLandingClick(self, it) }
        (findCachedView(R.id.makeClose) as ImageView).setOnClickListener { onCloseClick(self, it) }
    }

    /**
     * 处理取消操作
     * 用户取消制作时的处理
     */
    override fun onCancel() {

    }

    /**
     * 初始化各个制作选项的UI
     * 设置各个制作选项的图标、背景和标签
     */
    override fun initView() {
        // Each option view contains its own makeIcon and makeName children. Calling findViewById
        // on the option view keeps these shared IDs apart across the six options.
        findCachedView(R.id.makeVideo)!!.background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_video_logo)
        // The label text comes from StringDecoder, not from a string resource.
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeLanding)!!.background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeMagic)!!.background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeWeChat)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeCharge)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makePicture)!!.background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
    }

    /**
     * 生成文件名
     * 根据媒体文件信息生成唯一的文件名
     * @param mediaId 媒体文件ID
     * @param mimeType 媒体文件的 MIME 类型
     * @return 生成的文件名
     */
    private fun generateFileName(mediaId: Long, mimeType: String): String {
        // MimeTypeMap maps a MIME type such as "image/jpeg" to an extension such as "jpg".
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The parts go in this order: media id plus "_", device id, decoded separator, current
        // milliseconds, decoded separator, extension. For id 42 the name starts with "42_", and
        // the timestamp makes repeated picks of the same file give different names.
        val filename = StringBuffer()
            .append(mediaId.toString() + "_")
            .append(DeviceInformation.deviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(ext)
            .toString()
        return filename
    }

    /**
     * Activity启动时的处理
     * 上报统计事件
     */
    override fun onStart() {
        // The superclass onStart runs before the event is reported.
        super.onStart()
        // onStart runs each time the screen becomes visible again, including on return from a make
        // screen, so this event is reported each time.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                sourceContent = StringDecoder.decode("")
            )
        )
    }

    /**
     * 视图缓存
     * 用于缓存已查找的视图对象，提高访问效率
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    /**
     * The click handlers receive the Activity as a parameter instead of reaching it through an
     * outer instance.
     */
    companion object {

        /**
         * 处理微信动态选择
         * 点击微信动态选项时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onWeChatClick(self: MakeSelectorActivity, view: View) {
            // Navigation happens only inside onGranted. A denial does nothing, and a later tap
            // asks for permission again.
            PermissionHelper3.requestPermission(self, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Each tap creates a new SelectorCallback, which keeps a reference to this
                    // Activity while MakeRouter holds it.
                    MakeRouter.navigate(
                        StringDecoder.decode(""),
                        self,
                        MakeWeChatActivity::class.java,
                        self.SelectorCallback()
                    )
                }

                override fun onDenied() {
                }
            })
        }

        /**
         * 处理充电壁纸选择
         * 点击充电壁纸选项时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onChargeClick(self: MakeSelectorActivity, view: View) {
            // This handler follows the same grant-then-navigate flow for the charging option with
            // MakeChargeoActivity.
            PermissionHelper3.requestPermission(self, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MakeRouter.navigate(
                        StringDecoder.decode(""),
                        self,
                        MakeChargeoActivity::class.java,
                        self.SelectorCallback()
                    )
                }

                override fun onDenied() {
                }
            })
        }

        /**
         * 处理视频壁纸选择
         * 点击视频壁纸选项时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onVideoClick(self: MakeSelectorActivity, view: View) {
            // This handler follows the same grant-then-navigate flow for the video option with
            // MakeVideoActivity.
            PermissionHelper3.requestPermission(self, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MakeRouter.navigate(
                        StringDecoder.decode(""),
                        self,
                        MakeVideoActivity::class.java,
                        self.SelectorCallback()
                    )
                }

                override fun onDenied() {
                }
            })
        }

        /**
         * 处理落地壁纸选择
         * 点击落地壁纸选项时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onLandingClick(self: MakeSelectorActivity, view: View) {
            PermissionHelper3.requestPermission(self, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The landing, picture and magic options call navigateWithListener, while the
                    // video, charge and WeChat options call navigate.
                    MakeRouter.navigateWithListener(
                        StringDecoder.decode(""), self, MakeLandingActivity::class.java, self.SelectorCallback()
                    )
                }

                override fun onDenied() {
                }
            })
        }

        /**
         * 处理图片壁纸选择
         * 点击图片壁纸选项时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onPictureClick(self: MakeSelectorActivity, view: View) {
            // This handler follows the same grant-then-navigate flow for the picture option with
            // MakePictureActivity.
            PermissionHelper3.requestPermission(self, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MakeRouter.navigateWithListener(
                        StringDecoder.decode(""), self, MakePictureActivity::class.java, self.SelectorCallback()
                    )
                }

                override fun onDenied() {
                }
            })
        }

        /**
         * 处理关闭按钮点击
         * 点击关闭按钮时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onCloseClick(self: MakeSelectorActivity, view: View) {
            // finish only schedules the Activity to close, so the tracking call below still runs.
            self.finish()
            // Unlike the onStart event, this event also carries a sourceName.
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                            eventId = StringDecoder.decode(""),
                            eventName = StringDecoder.decode(""),
                            sourceName = StringDecoder.decode(""),
                            sourceContent = StringDecoder.decode("")
                    )
            )
        }

        /**
         * 处理魔法壁纸选择
         * 点击魔法壁纸选项时的处理
         * @param self 当前Activity实例
         * @param view 点击的视图
         */
        private fun onMagicClick(self: MakeSelectorActivity, view: View) {
            // This handler follows the same grant-then-navigate flow for the magic option with
            // MakeMagicActivity.
            PermissionHelper3.requestPermission(self, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MakeRouter.navigateWithListener(
                        StringDecoder.decode(""), self, MakeMagicActivity::class.java, self.SelectorCallback()
                    )
                }

                override fun onDenied() {
                }
            })
        }
    }

    /**
     * 回调接收器
     * 接收媒体选择结果，转发给 MakeSelectorActivity 处理
     */
    inner class SelectorCallback : Consumer2<MakeRouter.MediaSelection> {
        /**
         * Being an inner class lets the callback call handleResult on the Activity that created
         * it.
         */
        override fun call(media: MakeRouter.MediaSelection) {
            handleResult(media.requestCode, media.resultClass, media.mediaList)
        }
    }
}
