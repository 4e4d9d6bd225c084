/*
 * Center popup that lets the user choose which of the first two floating pets the given petBean
 * replaces. onCreate loads those two pets into pet1 and pet2, shows their preview images, then
 * wires the close button and the two replace buttons. Each button reports a tracking event. A
 * replace button then calls PetManager.replacePet with the chosen existing pet and petBean,
 * invokes callBack with 1 and dismisses. onShow reports a display event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * 选择替换宠物——弹框
 */
class AddPet4DoubleDialog(
    context: Context,
    var petBean: PetBean,
    var callBack: Consumer2<Int>? = null
) : BaseCenterPopupView(context) {


    /**
     * Kept so loadPreviewImages can pass a Context to ImageLoader2.
     */
    var mContext: Context = context
    /**
     * pet1 and pet2 stay null unless PetManager returned at least two pet views. In that case a
     * replace click skips the replacement but still calls callBack and dismisses.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null
    override fun getImplLayoutId() = R.layout.dialog_add_pet_for_double

    /**
     * For example, a 1080 px screen at density 3 gives 1080 − 192 = 888 px, leaving 32dp on each
     * side.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // Listeners read pet1 and pet2 only when clicked, so they see whatever loadPreviewImages
        // stored.
        loadPreviewImages()
        setClickListeners()
    }

    override fun onShow() {
        super.onShow()

        // 事件埋点 弹窗展示
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                wallpaperResolution = StringDecoder.decode(""),
                wallpaperSource = StringDecoder.decode(""),
                wallpaperId = StringDecoder.decode("")
            )
        )
    }

    private fun setClickListeners() {
        // 弹框关闭点击
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(this, it) }
        // 替换宠物1
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener {
            onReplacePet1Click(
                this,
                it
            )
        }
        // 替换宠物2
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener {
            onReplacePet2Click(
                this,
                it
            )
        }
    }

    /**
     * The event carries pet1's wallpaperName, or an empty string when pet1 is null.
     */
    private fun onReplacePet1Click(dialog: AddPet4DoubleDialog, view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                wallpaperId = StringDecoder.decode(""),
                wallpaperResolution = StringDecoder.decode(""),
                wallpaperSource = StringDecoder.decode(""),
                powerStatus = StringDecoder.decode(""),
                wallpaperName = dialog.pet1?.wallpaperName ?: ""
            )
        )

        // The null check inside let makes this act like pet1?.let, so a null pet is skipped.
        pet1.let {
            if (it != null) {
                PetManager.replacePet(it, dialog.petBean)
            }
        }
        // Both replace buttons pass 1, so the caller cannot tell which slot was replaced from this
        // value.
        dialog.callBack?.call(1)
        dialog.dismiss()
    }

    private fun onReplacePet2Click(dialog: AddPet4DoubleDialog, view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                wallpaperId = StringDecoder.decode(""),
                wallpaperResolution = StringDecoder.decode(""),
                wallpaperSource = StringDecoder.decode(""),
                powerStatus = StringDecoder.decode(""),
                wallpaperName = dialog.pet2?.wallpaperName ?: ""
            )
        )

        pet2.let {
            if (it != null) {
                PetManager.replacePet(it, dialog.petBean)
            }
        }
        dialog.callBack?.call(1)
        dialog.dismiss()
    }

    private fun onCloseClick(dialog: AddPet4DoubleDialog, view: View) {
        // 弹窗关闭
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                wallpaperResolution = StringDecoder.decode(""),
                wallpaperSource = StringDecoder.decode(""),
                powerStatus = StringDecoder.decode(""),
                wallpaperId = StringDecoder.decode("")
            )
        )
        dialog.dismiss()
    }

    /**
     * Only indices 0 and 1 are used. Extra pets are ignored, and with fewer than two nothing is
     * loaded, so the image views keep their layout defaults.
     */
    private fun loadPreviewImages() {
        val pets: List<PetView4Float> = PetManager.getPetViews()
        if (pets.size >= 2) {
            pet1 = pets[0].petBean
            ImageLoader2.with(mContext).load(pet1?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet1))

            pet2 = pets[1].petBean
            ImageLoader2.with(mContext).load(pet2?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet2))
        }
    }
}
