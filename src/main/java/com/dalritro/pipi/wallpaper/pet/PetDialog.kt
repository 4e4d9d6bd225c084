/*
 * Shows a full-screen system overlay where the user can toggle wallpaper voice, drag an opacity
 * bar, close the overlay, or jump to MainActivity. The constructor inflates the layout and binds
 * listeners, show() attaches the view to the WindowManager and loads the current settings, and
 * dismiss() saves the opacity and detaches the view. The drag callback and refreshState share two
 * progress fields that dismiss() compares to decide whether to track a change. dismiss() expects
 * the view to be attached by a successful show(), since WindowManager.removeView throws for a view
 * it does not hold.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.PetManager
import unnamed.StringDecoder

class PetDialog(var context: Context) {

    /**
     * Resolved lazily, so the system service is first fetched when show() adds the view.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    private val rootView: ViewGroup
    /**
     * Starts at 50 and changes only through the drag callback. dismiss() saves whatever value it
     * holds at that point.
     */
    private var newProgress = 50
    /**
     * Overwritten by refreshState with the stored opacity on each show().
     */
    private var savedProgress = 50

    private val layoutParams: WindowManager.LayoutParams by lazy {
        createLayoutParams()
    }

    init {
        // Inflated with a null parent because the view becomes the root of its own overlay window.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
        init()
    }

    fun show(bean: PetBean): PetDialog {
        // The third event field is left at its default value
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), content = bean.wallpaperName ?: ""))
        // Any failure to add the overlay, such as a missing overlay permission, is swallowed. In
        // that case refreshState is skipped and the view stays detached.
        try {
            windowManager.addView(rootView, layoutParams)
            refreshState()
        } catch (e: Exception) {

        }

        return this
    }

    private fun bindClickListeners() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { onCloseClick(it) }
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { openMainActivity(it) }
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { onClosePetClick(it) }

        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .setOnCheckedChangeListener { compoundButton, checked -> onVoiceToggle(compoundButton, checked) }

        rootView.findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                newProgress = progress
            }
        })
    }

    /**
     * The listeners are already bound when this runs. Setting isChecked to a different value
     * therefore fires onVoiceToggle, with its tracking and service start, just as a user tap
     * would.
     */
    private fun refreshState() {
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked =
            !WallPaperModuleHelper.isFirstRun()

        savedProgress = DecorateManager.opacity

        // The stored int is scaled down by 100 for the bar. For example, 50 becomes 0.5f.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).progress = savedProgress.toFloat() / 100
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val mParams = WindowManager.LayoutParams()

        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY. Older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        // NOT_FOCUSABLE keeps key and IME input away from this window. SHOW_WHEN_LOCKED and
        // TURN_SCREEN_ON let it appear over the lock screen and wake the display.
        mParams.flags = (
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

        mParams.format = PixelFormat.RGBA_8888
        mParams.alpha = 1.0f

        // Sized to the full screen and anchored at the top-left corner through the gravity and the
        // zero x and y below.
        mParams.width = ScreenUtils.getScreenWidth()
        mParams.height = ScreenUtils.getScreenHeight()

        mParams.gravity = Gravity.START or Gravity.TOP

        mParams.x = 0
        mParams.y = 0
        return mParams
    }

    fun dismiss() {
        // Tracks an event only when the drag bar moved to a value other than the one loaded. The
        // save below runs in either case.
        if (savedProgress != newProgress) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        }
        DecorateManager.saveOpacity(newProgress)
        windowManager.removeView(rootView)
    }

    private fun init() {
        bindClickListeners()
    }

    private fun openMainActivity(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // Dismisses before starting pets and the activity, so the overlay is removed first.
        dismiss()
        PetManager.instance.startPets()
        val i = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed because the context may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
    }

    private fun onVoiceToggle(compoundButton: CompoundButton, checked: Boolean) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // Checked maps to firstRun false, the inverse that refreshState uses to set the box. Each
        // branch starts a different wallpaper service variant, but only when isCheckPending() is
        // true.
        if (checked) {
            WallPaperModuleHelper.instance.setFirstRun(false)
            if (ForegroundAdTracker.instance.isCheckPending()) {
                WallPaperModuleHelper.instance.startVideoWallpaperServiceSilently(context)
            }
        } else {
            WallPaperModuleHelper.instance.setFirstRun(true)
            if (ForegroundAdTracker.instance.isCheckPending()) {
                WallPaperModuleHelper.instance.startVideoWallpaperService(context)
            }
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        dismiss()
        PetManager.instance.startPets()
    }

    /**
     * Unlike onCloseClick, this only dismisses and does not call startPets().
     */
    private fun onClosePetClick(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        dismiss()
    }
}
