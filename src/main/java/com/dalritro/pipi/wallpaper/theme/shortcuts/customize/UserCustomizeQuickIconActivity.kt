/*
 * Lets the user build a list of rows, each pairing an app (package, name, icon) with a themed
 * label and icon, and turns the complete rows into pinned shortcuts. The rows live in the
 * adapter's data list, which is changed in place through the QuickIconItemCallback methods.
 * initData registers with EventBus and ShortcutsManager and adds a footer that holds the add
 * button, and onDestroy undoes both registrations. The confirm button filters the rows through
 * isBeanComplete, maps them to AppInfoBean and passes them to ShortcutsManager.enqueuePins. Most
 * user actions also send a tracking event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_user_customize_quick_icon.*
import kotlinx.android.synthetic.main.layout_user_customize_quick_icon_load_more.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.MessageEvent
import unnamed.Navigator
import unnamed.QuickIconItemCallback
import unnamed.StringDecoder
import unnamed.ThemeHintHelper

class UserCustomizeQuickIconActivity : BaseActivity(), QuickIconItemCallback {
    /**
     * Created when the activity is constructed; its data list is the only store of rows, read by
     * position in updateItem and clearItem and looped over in saveShortcuts.
     */
    private val adapter = CustomizeQuickIconAdapter(this)

    /**
     * Footer view holding addAppIconView; it is set once in initData, and bindListeners
     * dereferences it with !!, so initData must run before bindListeners.
     */
    private var loadMoreView: View? = null

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun initData() {
        super.initData()

        // 注册 EventBus
        EventBus.getDefault().register(this)

        ShortcutsManager.register(this)

        //加载自定义icon 列表底部布局
        val view = LayoutInflater.from(this).inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        loadMoreView = view
        adapter.addFooterView(view!!)

        adapter.setActivity(this)
    }

    override fun initViews() {
        super.initViews()

        // 1. 初始化自定义快捷图标列表的 Recyclerview
        customizeQuickIconRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        customizeQuickIconRecyclerView.adapter = adapter


        // Underlines the hint text, which tapping routes to onPermissionHintClick.
        SpanUtils.with(hintTextView)
            .append(
                StringDecoder.decrypt(
                    ""
                )
            ).setUnderline().create()

        // 2. 初始化用户指引 layer, 展示用户指引
        loadTutorial()
    }

    /**
     * Runs on every onStart, so the event is sent again each time the screen comes back into view.
     */
    override fun onStart() {
        super.onStart()

        // 埋点
        EventTracker.transformParamTo(
            StringDecoder.decrypt(
                ""
            ),
            events = EventTracker.transformEvents(
                StringDecoder.decrypt(
                    ""
                ),
                StringDecoder.decrypt(
                    ""
                ),
                themeName = StringDecoder.decrypt(
                    ""
                )
            ),
        )

    }


    override fun bindListeners() {
        // 关闭页面
        imgClose.setOnClickListener(::onCloseClick)
        customizeQuickIconConfirm.setOnClickListener(::onConfirmClick)
        loadMoreView!!.addAppIconView.setOnClickListener(::onAddAppClick)
        hintTextView.setOnClickListener(::onPermissionHintClick)
        customizeQuickIconTutorial.setOnClickListener(::onGuideClick)
    }

    /**
     * Copies into the existing row only the fields that updateBean actually carries; empty strings
     * and null icons are skipped, so a bean with only themeAppName set changes just that field.
     * beenSelected is never copied, and position must be a valid index into adapter.data.
     */
    override fun updateItem(position: Int, updateBean: CustomizeQuickBean) {
        val oldItem = adapter.data[position]

        updateBean.apply {
            if (!TextUtils.isEmpty(appPackName)) {
                oldItem.appPackName = this.appPackName
            }

            if (themeAppIcon != null) {
                oldItem.themeAppIcon = this.themeAppIcon
            }

            if (!TextUtils.isEmpty(themeAppName)) {
                oldItem.themeAppName = this.themeAppName
            }

            if (!TextUtils.isEmpty(appName)) {
                oldItem.appName = this.appName
            }

            if (appIcon != null) {
                oldItem.appIcon = this.appIcon
            }
        }
        // Redraws every row, because the row was changed in place and the adapter has not been
        // told which one.
        adapter.notifyDataSetChanged()
    }


    /**
     * 添加新 item
     */
    override fun addEmptyItem() {
        // With zero or one row, the list is replaced by two new empty rows; with two or more, one
        // empty row is added at the end. For example, size 1 becomes 2 empty rows, and size 3
        // becomes 4 rows.
        if (adapter.data.size <= 1) {
            adapter.setList(mutableListOf(CustomizeQuickBean(), CustomizeQuickBean()))
        } else {
            adapter.addData(CustomizeQuickBean())
        }

    }

    /**
     * Resets the row at position to an unselected, blank state but keeps it in the list, so the
     * row count stays the same. The package and both icons become null, while the two names are
     * set from StringDecoder.
     */
    override fun clearItem(position: Int) {
        adapter.data[position].apply {
            appPackName = null
            appIcon = null
            appName = StringDecoder.decrypt("")
            beenSelected =  false
            themeAppIcon = null
            themeAppName = StringDecoder.decrypt("")
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 确定
     */
    private fun onConfirmClick(it: View) {
        // 埋点
        EventTracker.transformParamTo(
            StringDecoder.decrypt(
                ""
            ),
            events = EventTracker.transformEvents(
                StringDecoder.decrypt(
                    ""
                ),
                StringDecoder.decrypt(
                    ""
                ),
                appName = StringDecoder.decrypt(
                    ""
                ),
                themeName = StringDecoder.decrypt(
                    ""
                )
            ),
        )

        // Runs after the tracking call whether or not any row is complete; saveShortcuts handles
        // the case where none is.
        saveShortcuts()
    }

    // 只转换必传参数都不为空的item
    private fun isBeanComplete(item: CustomizeQuickBean): Boolean {
        // A row counts only if all five fields are present: package, themed name, app name, themed
        // icon and app icon. The first missing field returns false.
        if (TextUtils.isEmpty(item.appPackName)) {
            return false
        }

        if (TextUtils.isEmpty(item.themeAppName)) {
            return false
        }

        if (TextUtils.isEmpty(item.appName)) {
            return false
        }

        if (item.themeAppIcon == null) {
            return false
        }

        if (item.appIcon == null) {
            return false
        }

        return true
    }

    /**
     * 保存 快捷 icon 栏
     */
    private fun saveShortcuts() {
        // Builds one AppInfoBean per complete row, in list order; incomplete rows, including new
        // empty ones, are skipped without notice.
        val data = mutableListOf<AppInfoBean>()
        for (item in adapter.data) {
            if (!isBeanComplete(item)) continue

            AppInfoBean().apply {
                // themeId takes the wall-clock time in milliseconds at the moment each bean is
                // built.
                this.themeId = System.currentTimeMillis()
                // These !! cannot throw, because isBeanComplete already rejected null or empty
                // names and packages.
                this.label = item.themeAppName!!
                this.packageName = item.appPackName!!
                // The themed bitmap, not the original app icon, becomes the shortcut icon, wrapped
                // with this activity's resources.
                this.icon = BitmapDrawable(resources, item.themeAppIcon)
            }.also {
                data.add(it)
            }
        }

        // When no row passed the check, a toast is shown and nothing is handed to
        // ShortcutsManager.
        if (data.size < 1) {
            ToastUtils.showShort(
                StringDecoder.decrypt(
                    ""
                )
            )
            return
        }

        // 快捷 icon 保存逻辑
        ShortcutsManager.enqueuePins(data)
    }

    /**
     * 需要申请权限
     */
    private fun onPermissionHintClick(it: View) {
        // 埋点
        EventTracker.transformParamTo(
            StringDecoder.decrypt(
                ""
            ),
            events = EventTracker.transformEvents(
                StringDecoder.decrypt(
                    ""
                ),
                StringDecoder.decrypt(
                    ""
                ),
                appName = StringDecoder.decrypt(
                    ""
                ),
                themeName = StringDecoder.decrypt(
                    ""
                )
            ),
        )

        // A new dialog instance is built on each tap of the underlined hint.
        DialogFactory.DialogBuilder(this).setDialog(
            RequestShortcutPermissionDialog(this)
        ).show()
    }

    /**
     * 真正的添加新 item
     */
    private fun onAddAppClick(v: View) {
        // 埋点
        EventTracker.transformParamTo(
            StringDecoder.decrypt(
                ""
            ),
            events = EventTracker.transformEvents(
                StringDecoder.decrypt(
                    ""
                ),
                StringDecoder.decrypt(
                    ""
                ),
                appName = StringDecoder.decrypt(
                    ""
                ),
                themeName = StringDecoder.decrypt(
                    ""
                )
            ),
        )

        // Goes through the same callback method as the adapter, so the two-row rule in
        // addEmptyItem applies here too.
        addEmptyItem()


    }

    /**
     * 点击关闭按钮
     */
    private fun onCloseClick(v: View) {
        finish()
    }


    /**
     * 点击用户指引
     */
    private fun onGuideClick(v: View) {
        // 埋点
        EventTracker.transformParamTo(
            StringDecoder.decrypt(
                ""
            ),
            events = EventTracker.transformEvents(
                StringDecoder.decrypt(
                    ""
                ),
                StringDecoder.decrypt(
                    ""
                ),
                appName = StringDecoder.decrypt(
                    ""
                ),
                themeName = StringDecoder.decrypt(
                    ""
                )
            ),
        )

        // Reached by tapping the tutorial overlay, which loadTutorial hides while the guide dialog
        // is open and shows again if the dialog reports false.
        Navigator.widgetsUserGuide(this, true)
    }

    /**
     * Undoes both registrations made in initData before the base class tears down the activity.
     */
    override fun onDestroy() {

        // 注销 EventBus
        EventBus.getDefault().unregister(this)

        ShortcutsManager.unregister(this)

        super.onDestroy()
    }

    /**
     * 加载用户指引框
     */
    private fun loadTutorial() {
        // Acts only when ThemeHintHelper.diyIconTutorial() returns true: it hides the overlay and
        // shows a guide dialog that tapping outside cannot close. The dialog's callback gets a
        // boolean: true plays guideEndAnimation, false brings back the static overlay.
        if (ThemeHintHelper.diyIconTutorial()) {
            customizeQuickIconTutorial.visibility = View.GONE
            DialogFactory.DialogBuilder(this)
                .closeOutSideDialog(false)
                .setDialog(CustomizeIconDialog(this) {
                    if (it) {
                        guideEndAnimation.apply {
                            visibility = View.VISIBLE
                            // Hides the animation view again when playback ends, so it is visible
                            // for a single run only.
                            addAnimatorListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    this@UserCustomizeQuickIconActivity.guideEndAnimation.visibility = View.GONE
                                }
                            })
                            playAnimation()
                        }

                    } else {
                        // 展示原始的 蒙层
                        customizeQuickIconTutorial.visibility = View.VISIBLE
                    }
                })
                .show()

        }
    }

    /**
     * Delivered on the main thread for any MessageEvent posted while the activity is registered;
     * the event's contents are not read, and it only triggers a tracking report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        EventTracker.transformParamTo(
            StringDecoder.decrypt(
                ""
            ),
            events = EventTracker.transformEvents(
                StringDecoder.decrypt(
                    ""
                ),
                StringDecoder.decrypt(
                    ""
                ),
                appName = StringDecoder.decrypt(
                    ""
                ),
                themeName = StringDecoder.decrypt(
                    ""
                )
            ),
        )
    }

}
