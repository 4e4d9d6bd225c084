/*
 * Shows a full-screen wooden fish that a user can tap repeatedly, launched from a desktop widget.
 * Each tap plays a sound, scales the fish, spreads a wave and floats the tip text upward. The
 * Launcher companion puts the Intent extras that readIntentExtras reads back in initData, where
 * the widget code also picks the background and fish image. Each tap increments clickCount, which
 * onDestroy reports with the mapped page id and widget code, after initData has sent an opening
 * event the same way. Views are found through findViewCached, which keeps findViewById results in
 * viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.pdp
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.EventTracker2
import unnamed.SoundPlayer2
import unnamed.StringDecoder.decode

/**
 * 创意桌面小组件——电子木鱼跳转Act（点击）
 */
class WoodenFishTappingAct : BaseActivity() {

    /**
     * The extra keys here are shared by the two launch methods and readIntentExtras, so a key
     * changed in one place stops the extra from being read back.
     */
    companion object Launcher {
        /**
         * widgetTypeKeyA and widgetTypeKeyB are compared against pageId in both reports to choose
         * the reported target page id.
         */
        @JvmField
        val widgetTypeKeyA = decode("")
        @JvmField
        val widgetTypeKeyB = decode("")
        @JvmField
        val sourceExtraKey = decode("")
        @JvmField
        val widgetCodeExtraKey = decode("")
        @JvmField
        val soundNameExtraKey = decode("")
        @JvmField
        val tipTextExtraKey = decode("")

        /**
         * Builds the launch Intent without starting it, for callers that start it themselves.
         */
        fun createIntent(context: Context,
                         widgetCode: String,
                         woodenFishSoundName : String,
                         tipText : String): Intent {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            // The source extra always gets the same fixed value, and readIntentExtras stores it as
            // pageId.
            intent.putExtra(sourceExtraKey, decode(""))
            intent.putExtra(widgetCodeExtraKey, widgetCode)
            intent.putExtra(soundNameExtraKey, woodenFishSoundName)
            intent.putExtra(tipTextExtraKey, tipText)
            // NEW_TASK is added because the caller's context may not be an Activity; start()
            // leaves this flag out.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * 点击了电子木鱼
         */
        private fun WoodenFishTappingAct.onFishTapped(view: View) {
            // onFishTapped and onCloseClicked are private extensions in the companion, yet they
            // reach the activity's private members because the companion is nested in the class.
            tracker.playSound(this, soundType)
            val animator = AnimationUtils.loadAnimation(
                this@onFishTapped,
                R.anim.widget_creativity_wooden_fish_scale
            )
            (findViewCached(R.id.flWoodenFish) as FrameLayout).startAnimation(animator)
            // Each tap adds its own wave and text views, so quick taps overlap, and every
            // animation removes only the view it created.
            playWavesAnimation()
            showFloatingText()
            // The count is only read in onDestroy, so it covers the activity's whole life.
            ++clickCount
        }

        /**
         * 点击关闭后执行的动作
         */
        private fun WoodenFishTappingAct.onCloseClicked(view: View) {
            finish()
        }

        /**
         * 启动、跳转方法
         */
        fun start(context: Context,
                  widgetCode: String,
                  woodenFishSoundName : String,
                  tipText : String) {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(sourceExtraKey, decode(""))
            intent.putExtra(widgetCodeExtraKey, widgetCode)
            intent.putExtra(soundNameExtraKey, woodenFishSoundName)
            intent.putExtra(tipTextExtraKey, tipText)
            // Starts the activity straight away with the caller's context and the same extras as
            // createIntent.
            context.startActivity(intent)
        }
    }

    /**
     * 音效播放器
     */
    private val tracker = SoundPlayer2()

    ///////////////// 小组件入口页 /////////////////

    // 小组件入口页ID
    private var pageId = decode("")

    // 组件Code
    private var widgetCode: String = ""

    // 木鱼音效
    private var soundType = WoodenFishSound.Crisp

    // 提示文案
    private var tipText = decode("")

    // 敲击次数
    private var clickCount = 0

    /**
     * The report runs before super.onDestroy(), while clickCount, pageId and widgetCode are still
     * held. For example, after five taps the action value is "5".
     */
    override fun onDestroy() {
        // 上报统计事件
        EventTracker2.report(
            decode(""), EventTracker2.buildEvent(
                eventType = decode(""),
                actionType = decode(""),
                actionValue = clickCount.toString(),
                targetPageId = pageId.let {
                    // A pageId that matches neither key is reported as an empty target page id.
                    when (it) {
                        widgetTypeKeyA -> {
                            decode("")
                        }
                        widgetTypeKeyB -> {
                            decode("")
                        }
                        else -> {
                            ""
                        }
                    }
                },
                widgetCodeOrThemeCode = widgetCode
            )
        )
        super.onDestroy()
    }

    /**
     * 初始化监听
     */
    override fun initListeners() {
        // The listeners call the companion extensions, which act on this activity through their
        // receiver.
        super.initListeners()
        (findViewCached(R.id.ivClose) as ImageView).setOnClickListener { onCloseClicked(it) }
        (findViewCached(R.id.flWoodenFish) as FrameLayout).setOnClickListener { onFishTapped(it) }
    }

    /**
     * 主业务初始化
     */
    override fun initData() {
        // 数据接收
        readIntentExtras(intent)

        // 上报统计事件
        EventTracker2.report(
            decode(""), EventTracker2.buildEvent(
                eventType = decode(""),
                actionType = decode(""),
                actionValue = decode(""),
                targetPageId = pageId.let {
                    // Same mapping as in onDestroy, so the opening event and the closing event
                    // carry the same target page id.
                    when (it) {
                        widgetTypeKeyA -> {
                            decode("")
                        }
                        widgetTypeKeyB -> {
                            decode("")
                        }
                        else -> {
                            ""
                        }
                    }
                },
                widgetCodeOrThemeCode = widgetCode
            )
        )
    }

    /**
     * 界面布局资源
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

    // 缓存View集
    var viewCache = mutableMapOf<Int, View>()

    /**
     * After clearing, the next findViewCached call for an id goes back to findViewById.
     */
    override fun clearFindViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // findViewById runs only on the first lookup of an id; later calls return the cached view.
        return viewCache.getOrPut(id) {
            // On a null result the non-local return leaves the function without caching, so a
            // later call tries the lookup again.
            findViewById(id) ?: return null
        }
    }

    /**
     * 根据组件ID，切换背景
     */
    private fun updateBackground() {
        // The two WoodenFish2 codes share one color and image. Any other code, including an empty
        // one, gets the default pair.
        when(widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                (findViewCached(R.id.container) as ConstraintLayout).setBackgroundColor(
                    Color.parseColor(decode("") )
                )
                (findViewCached(R.id.ivWoodenFish) as ImageView).setImageResource(
                    R.mipmap.img_widget_wooden_fish2_22_1
                )
            }
            else -> {
                (findViewCached(R.id.container) as ConstraintLayout).setBackgroundColor(
                    Color.parseColor(decode("") )
                )
                (findViewCached(R.id.ivWoodenFish) as ImageView).setImageResource(
                    R.mipmap.img_widget_wooden_fish_22_1
                )
            }
        }

    }

    ///////////////// 交互效果秀 /////////////////

    /**
     * 数据读取
     */
    private fun readIntentExtras(intent: Intent) {
        intent.run {
            // A missing extra becomes an empty string, so the fields are never null.
            pageId = getStringExtra(sourceExtraKey) ?: ""
            widgetCode = getStringExtra(widgetCodeExtraKey) ?: ""
            // A sound name that matches no soundName, or a missing one, falls back to Crisp.
            soundType = (getStringExtra(soundNameExtraKey) ?: "").let { name ->
                WoodenFishSound.values().firstOrNull { it.soundName == name }
            } ?: WoodenFishSound.Crisp
            tipText = getStringExtra(tipTextExtraKey) ?: ""
        }
        // Called only after widgetCode is set, since updateBackground chooses the look from it.
        updateBackground()
    }

    /**
     * 显示浮动文字
     */
    private fun showFloatingText() {
        // 动态创建文字控件
        val tv = AppCompatTextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Starts centered at the bottom of the text container and rises from there.
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            text = tipText
            setTextColor(Color.parseColor(decode("") ))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }

        // 添加到容器
        (findViewCached(R.id.flWoodenFishText) as FrameLayout).addView(tv)

        // 创建动画：向上移动 + 透明度渐变
        val translateY = ObjectAnimator.ofFloat(tv, decode(""), 0f, -(
                (findViewCached(R.id.flWoodenFishText) as FrameLayout).height * 1.0f))
        val alpha = ObjectAnimator.ofFloat(tv, decode(""), 1f, 0f)

        // Settings on the set apply to both child animators, so they move and fade together.
        val animatorSet = AnimatorSet().apply {
            duration = 300
            // The 150 ms delay shows the text at full opacity before it rises and fades over 300
            // ms, 450 ms in total.
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(translateY, alpha)
        }

        // 动画结束后移除控件
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // Removing the view here keeps the container from filling up with finished text views.
            override fun onAnimationEnd(animation: Animator) {
                (findViewCached(R.id.flWoodenFishText) as FrameLayout).removeView(tv)
            }
        })

        animatorSet.start()
    }

    /**
     * 播放水波纹动画
     */
    private fun playWavesAnimation() {
        val waves = View(this).apply {
            setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
            // The same size is used for width and height, so the wave stays square as it scales.
            val size = context.pdp(R.dimen.pipi_dp_460)
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
        }

        // 添加到容器
        (findViewCached(R.id.flWavesContainer) as FrameLayout).addView(waves)

        // 创建动画：缩放 + 透明度渐变
        val scaleX = ObjectAnimator.ofFloat(waves, decode(""), 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(waves, decode(""), 0f, 1f)
        val alpha = ObjectAnimator.ofFloat(waves, decode(""), 1f, 0f)

        // The wave grows from zero to full size while fading out, over 300 ms with no start delay.
        val animatorSet = AnimatorSet().apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(scaleX, scaleY, alpha)
        }

        // 动画结束后移除控件
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // The wave view is removed when its animation ends, like the floating text.
            override fun onAnimationEnd(animation: Animator) {
                (findViewCached(R.id.flWavesContainer) as FrameLayout).removeView(waves)
            }
        })

        animatorSet.start()
    }

}
