/*
 * Shows a centered popup that lets the user close it, add a pet next to the one already shown, or
 * replace the shown pet with it. onCreate reads the manager's current pet views before wiring the
 * buttons, which gives the replace handler its target. Add and replace both pass 1 to the optional
 * callback and then dismiss. Each tap and each showing is logged through the event tracker.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4SingleDialog(context: Context, var petBean: PetBean, var callBack: Consumer2<Int>? = null) :
    BaseCenterPopupView(context) {
    var mContext: Context = context
    /**
     * Set only in onCreate, and only when exactly one pet view exists; otherwise it stays null and
     * the replace handler leaves the pets untouched.
     */
    var pet1: PetBean? = null

    private fun setListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.addPetToService(petBean)
            callBack?.call(1)
            dismiss()
        }


        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // When pet1 is null because zero or several pets are shown, no replacement happens,
            // yet the callback below still receives 1 and the popup still closes.
            pet1?.let {
                PetManager.replacePet(it, petBean)
            }
            callBack?.call(1)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    override fun onCreate() {
        super.onCreate()
        // With exactly one pet shown, that pet is the one a replace swaps out
        val petViews = PetManager.getPetViews()
        if (petViews.size == 1) {
            pet1 = petViews[0].petBean
        }
        setListener()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun getMaxWidth(): Int {
        // Subtracts 64dp in total from the screen width. For example, a 1080px-wide screen at
        // density 3 gives 1080 − 192 = 888px as the maximum width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }
}
