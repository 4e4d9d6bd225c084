/*
 * A draggable RelativeLayout that hosts a pet's Lottie animation and exposes its position, size
 * and bounds through PetView2 so PetAnimHelper can drive it. A touch-down cancels the running
 * animator and records the raw finger point. Each move shifts the view by the finger delta,
 * clamped to the screen and PetManager's layout dimensions, and touch-up resumes the helper. The
 * parent's measured size is read in a posted runnable and served as the border values. setPet
 * supplies the bean that builds the Lottie cache path, then resumes the helper.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetManager
import unnamed.PetView2

class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetView2 {

    /**
     * Assigned in init from the inflated layout; lottieView looks up the same id again on each
     * access.
     */
    lateinit var lottieAnimationView : LottieAnimationView

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)

        lottieAnimationView = findViewById(R.id.lottiePet)

        // Posted rather than run directly because during construction the view has no parent yet.
        post { updateParentSize(this@PetView4Act) }
    }

    var recordDownTime : Long = 0
    /**
     * Both stay 0 until the posted updateParentSize runs, so borderWidth and borderHeight read 0
     * before then.
     */
    var parentWidth = 0
    var parentHeight = 0
    override val borderWidth: Int
        get() = parentWidth
    override val borderHeight: Int
        get() = parentHeight
    /**
     * Position is truncated to Int, e.g. 12.7f becomes 12.
     */
    override val curX: Int
        get() = x.toInt()
    override val curY: Int
        get() = y.toInt()
    override val petHeight: Int
        get() = measuredHeight
    override val petWidth: Int
        get() = measuredWidth

    private var pet: PetBean? = null

    /**
     * Property initializers and init blocks run in source order, so this helper does not yet exist
     * while the init block above runs.
     */
    var petAnimHelper = PetAnimHelper(this)

    override val lottieView: LottieAnimationView
        get() = findViewById(R.id.lottiePet)


    /**
     * Raw screen coordinates are kept because the view itself moves, so view-relative coordinates
     * would shift under the finger.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                petAnimHelper.currentAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val curTouchX = event.rawX
                val curTouchY = event.rawY
                // The delta is measured from the previous event, not from touch-down; e.g. finger
                // 100 to 104 with x 50 gives newX 54. The fraction is dropped each step.
                val dx = curTouchX - lastTouchX
                val dy = curTouchY - lastTouchY
                lastTouchX = curTouchX
                lastTouchY = curTouchY
                var newX = x.toInt() + dx.toInt()
                var newY = y.toInt() + dy.toInt()
                // E.g. a screen width of 1080 and a view width of 200 keep newX within 0..880.
                if (newX < 0) {
                    newX = 0
                } else if (newX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    newX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                // Unlike the horizontal clamp, the view's height is not subtracted; e.g. a screen
                // height of 2400, bottom 100 and bottomInset 50 cap newY at 2250.
                if (newY < PetManager.layoutDimens.top) {
                    newY = PetManager.layoutDimens.top
                } else if (newY > ScreenUtils.getScreenHeight() - PetManager.layoutDimens.bottom - PetManager.layoutDimens.bottomInset) {
                    newY = ScreenUtils.getScreenHeight() - PetManager.layoutDimens.bottom - PetManager.layoutDimens.bottomInset
                }
                this@PetView4Act.x = newX * 1f
                this@PetView4Act.y = newY * 1f
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.resume()
            }
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true
    }

    fun setPet(pet: PetBean) {
        this.pet = pet
        petAnimHelper.resume()
    }

    override fun moveTo(x: Int, y: Int) {
        this.x = x * 1f
        this.y = y * 1f
    }

    override fun getLottieTag(lottieId: PetAnimLottie): String {
        // Returns an empty string when no pet is set; otherwise the pet's cache directory is
        // joined with the animation name.
        return PetManager.getPetCacheDir(pet ?: return "") + PetManager.getAnimationName(lottieId) ?: ""
    }

    companion object {

        private fun updateParentSize(petView: PetView4Act) {
            // This non-null cast throws if the view is detached when the posted runnable runs.
            val parent = petView.parent as ViewGroup
            petView.parentWidth = parent.measuredWidth
            petView.parentHeight = parent.measuredHeight
        }

    }
}
