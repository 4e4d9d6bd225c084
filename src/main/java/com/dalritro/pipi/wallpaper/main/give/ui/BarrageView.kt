/*
 * Scrolls user entries, each an icon and a shortened name, from right to left across the view and
 * cycles through the list. setData appends users and starts the chain with addBarrage(0). Each
 * item is inflated by createBarrageItem, tagged with its list index, placed at the right edge and
 * moved by its own ValueAnimator in startFloatAnimation. When an item passes the left third while
 * at most two children exist, it adds the next index once, wrapping to 0 past the end. Finished
 * items remove themselves, and clearAll empties both the list and the view.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import unnamed.ImageLoader
import com.bumptech.glide.request.RequestOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Only setData appends to this list and only clearAll clears it; createBarrageItem reads it by
     * index.
     */
    private var userList = ArrayList<UserInfo>()

    private fun addBarrage(index: Int) {
        // An empty list adds nothing, which ends the chain, including after clearAll.
        if (userList.size <= 0) return
        // Only an index equal to or past the size wraps to 0, so with 3 users the item tagged 2 is
        // followed by index 0.
        val view = createBarrageItem(if (index >= userList.size) 0 else index)
        addView(view, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)))
        view.x = width.toFloat()
        // The end point depends on the width, so with a width of 1080 an item travels from 1080 to
        // -880 over the animator's duration.
        startFloatAnimation(view, view.x, -width.toFloat() + 200)
    }

    private fun startFloatAnimation(view: View, startValue: Float, endValue: Float) {
        // The flag belongs to this animator alone, so each item adds at most one successor even
        // though the update listener fires on every frame.
        var shouldCreateAnimation = true
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.addUpdateListener {
            view.x = it.animatedValue as Float
            //移到左侧三分之一处且弹幕不多时，追加下一条
            if (view.x <= width / 3f && childCount <= 2) {
                if (shouldCreateAnimation) {
                    shouldCreateAnimation = false
                    // The tag set in createBarrageItem tells which user comes next.
                    addBarrage((view.tag as Int) + 1)
                }
            }
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // Removing the view on end lowers childCount, which lets the check at the left
                // third add new items again.
                removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

        })
        animator.interpolator = LinearInterpolator()
        // With a linear interpolator every item moves at a constant speed, taking 10 s for the
        // full distance.
        animator.duration = 10000L
        animator.start()
    }

    /**
     * 添加数据源
     */
    fun setData(mUserInfo: ArrayList<UserInfo>) {
        // Data is appended, not replaced, and each call starts another chain at index 0.
        userList.addAll(mUserInfo)
        addBarrage(0)
    }

    fun createBarrageItem(index: Int): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        ImageLoader.with(context).load(userList[index].iconUrl).apply(RequestOptions()).into(inflate.findViewById<ImageView>(R.id.userInfoIcon))
        var tempUserName = userList[index].userName
        // Names longer than 5 characters keep only their first 5, so a 7-character name loses its
        // last 2.
        if (tempUserName.length > 5) {
            tempUserName = tempUserName.substring(0, 5)
        }
        inflate.findViewById<TextView>(R.id.userName).text = "$tempUserName${StringDecoder.decode("")}"
        // The update listener in startFloatAnimation reads this tag to find the next index.
        inflate.tag = index
        return inflate
    }

    fun clearAll() {
        userList.clear()
        clearAnimation()
        // Once the list is empty, any animator still running that reaches the left third calls
        // addBarrage, which returns without adding anything.
        removeAllViews()
    }

}
