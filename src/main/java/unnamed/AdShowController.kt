/*
 * Wraps one ad slot. A Builder gathers the id, description, type, container, listener and flags,
 * and build() is the only way to create a controller. loadAd first runs canShow and reports
 * onAdFailed at once on refusal. Otherwise it hides the container and creates an Account loader
 * whose AdListener3 callbacks update state, toggle container visibility, record shows and closes
 * in AdRecorder and forward each event to the listener. showAd only delegates to that loader, so
 * it does nothing until loadAd has created one.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.view.ShowAdCallback

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 广告展示控制类
 * 负责处理广告加载、限制检查和广告展示等功能
 */
class AdShowController private constructor(
    private var adId: String,
    private var description: String,
    private var adType: AdType
) {
    /**
     * 调用方附加的标记对象
     * */
    var tag: Any? = null
        /**
         * Written only by Builder.build(), from the value given to withTag.
         */
        private set
    /**
     * Optional holder of the host view. It is hidden while loading, shown on load, hidden again on
     * close or show failure, and also handed to the loader.
     */
    private var adContainer: AdContainer? = null
    private var listener: AdShowListener? = null
    /**
     * Null until a loadAd call passes canShow. Each such call replaces it with a fresh loader.
     */
    private var adLoader: Account? = null

    /**
     * 当广告被加载完成时是否自动展示广告
     * */
    private var showWhenLoaded: Boolean = false

    /**
     * 是否忽略广告展示频率的限制
     * */
    private var bypassLimit: Boolean = false
    private val logTag = StringDecoder.decode("")

    /**
     * 当前状态 用来描述广告正在哪个环节
     * @see AdStateEnum
     * */
    @get:JvmName("stateValue")
    var state: AdStateEnum = AdStateEnum.INITIAL
        /**
         * Changed only inside the loader callbacks in loadAd. A refused loadAd leaves it as it
         * was, for example still INITIAL.
         */
        private set

    /**
     * The property getter is renamed to stateValue on the JVM because it would otherwise have the
     * same getState() signature as this function.
     */
    fun getState(): AdStateEnum = state
    /**
     * 构造器
     * @param adId 广告ID
     * @param description 广告描述
     * @param adType 广告类型
     * */
    class Builder {
        private var adId : String
        private var description : String
        private var adType : AdType
        private var tag: Any? = null
        private var adContainer: AdContainer? = null
        private var listener: AdShowListener? = null

        /**
         * 当广告被加载完成时是否自动展示广告
         * */
        private var showWhenLoaded: Boolean = false

        /**
         * 是否忽略广告展示频率的限制
         * */
        private var bypassLimit: Boolean = false

        /**
         * Takes id, description and type from an AdTag. Every other option keeps its default
         * (false flags and a null container, listener and tag) until set.
         */
        constructor(adTag: AdTag) {
            adId = adTag.adCode
            description = adTag.adDes
            adType = adTag.adType
        }

        constructor(adId: String, description: String, adType: AdType) {
            this.adId = adId
            this.description = description
            this.adType = adType
        }

        /**
         * Copies every builder option onto the new controller, so later builder calls do not
         * change a controller already built.
         */
        fun build() : AdShowController {
            return AdShowController(adId, description, adType).apply {
                this.showWhenLoaded = this@Builder.showWhenLoaded
                this.adContainer = this@Builder.adContainer
                this.listener = this@Builder.listener
                this.bypassLimit = this@Builder.bypassLimit
                this.tag = this@Builder.tag
            }
        }

        /**
         * 设置附加的标记对象
         * @param tag 标记对象
         * */
        fun withTag(tag : Any?) : Builder{
            this.tag = tag
            return this
        }

        fun withAdContainer(adContainer: AdContainer) : Builder {
            this.adContainer = adContainer
            return this
        }

        /**
         * 忽略广告展示频率的限制
         * */
        fun setBypassLimit() : Builder {
            // Skips only the frequency checks in canShow. The global ad switch and the VIP check
            // still apply.
            this.bypassLimit = true
            return this
        }

        /**
         * 当广告被加载完成时自动展示广告
         * */
        fun setShowWhenLoaded() : Builder {
            this.showWhenLoaded = true
            return this
        }

        /** 加载完成后由控制器自己展示 (调用方不再调 showAd) */
        fun markAdOnly() : Builder = setShowWhenLoaded()

        fun withListener(listener : AdShowListener) : Builder {
            this.listener = listener
            return this
        }

        /** 插屏广告的回调 (详情页) */
        fun withListener(listener: AdLoadListener): Builder = withListener(object : AdShowListener() {
            override fun onAdLoaded(controller: AdShowController) = listener.onAdLoaded(controller)
            override fun onAdShowed(controller: AdShowController) = listener.onAdShown(controller)
            override fun onAdShowFailed(controller: AdShowController) = listener.onAdShowFailed(controller)
            override fun onAdFailed(controller: AdShowController) = listener.onAdFailed(controller)
            override fun onAdClosed(controller: AdShowController) = listener.onAdClosed(controller)
            override fun onAdClicked(controller: AdShowController) = listener.onAdClicked(controller)
        })

        /** 激励广告结束: 关闭或失败 (含展示失败) 各回调一次 */
        fun withListener(callback: ShowAdCallback): Builder = withListener(object : AdShowListener() {
            override fun onAdClosed(controller: AdShowController) = callback.onAdClose()
            override fun onAdFailed(controller: AdShowController) = callback.onAdFail()
        })

        /** 广告关闭或失败后继续 */
        fun withListener(onDone: () -> Unit): Builder = withListener(object : AdShowListener() {
            override fun onAdClosed(controller: AdShowController) = onDone()
            override fun onAdFailed(controller: AdShowController) = onDone()
        })
    }

    /**
     * @return true 表示当前广告能显示  false 表示 当前广告不能显示
     * */
    private fun canShow(): Boolean {
        // 检查广告总开关
        if (!AdManager.shouldShowAd()) {
            return false
        }

        // 检查用户是否为VIP
        if (AppSettings.hasType1Vip()) {
            // Checked before bypassLimit, so even a bypassed controller returns false for a type-1
            // VIP user.
            return false
        }

        // 如果 bypassLimit 为 true，跳过所有限制检查
        if (bypassLimit) {
            // Example: with bypassLimit true, the ad switch on and no VIP, this returns true even
            // if AdRecorder reports its limit reached.
            return true
        }

        // 检查全屏/插屏广告限制
        if (adType == AdType.FULL || adType == AdType.INSERT) {
            // 检查广告限制
            if (AdRecorder.isLimitReached()) {
                Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                return false
            }

            // 检查频率限制
            if (AdFrequencyLimiter.isLimited()) {
                Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                return false
            }
        }

        // Every type other than FULL and INSERT reaches this point once the first two checks pass,
        // so those types never consult AdRecorder or AdFrequencyLimiter.
        return true
    }

    /**
     * 加载广告
     * @param activity 当前页面的activity
     * */
    fun loadAd(activity: Activity) {

        // On refusal no loader is created and adLoader keeps its previous value. The listener gets
        // onAdFailed before loadAd returns.
        if (canShow()) {
            // 如果广告容器不为空，则先隐藏容器
            adContainer?.apply {
                // Kept hidden until onAdLoaded makes it visible.
                container?.visibility = View.GONE
            }

            // The loader receives the activity, the id wrapped in AdContext and the optional
            // container. The callbacks below capture the activity for the automatic show.
            adLoader = Account(
                activity,
                AdContext(adId),
                adContainer,
                object : AdListener3 {
                    override fun onAdClosed() {
                        state = AdStateEnum.CLOSE
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        // Every close is recorded, whatever the type. By contrast, onAdShowed
                        // records only FULL, INSERT and MOTIVATIONAL.
                        AdRecorder.recordClosed(adId)
                        adContainer?.container?.apply {
                            visibility = View.GONE
                        }
                        listener?.onAdClosed(this@AdShowController)
                    }

                    override fun onAdFailed(msg: String) {
                        // msg is not read. Only the state change and the listener call carry the
                        // failure.
                        state = AdStateEnum.LOAD_FAILED
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        listener?.onAdFailed(this@AdShowController)
                    }

                    override fun onAdLoaded() {
                        state = AdStateEnum.LOADED
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        adContainer?.container?.apply {
                            visibility = View.VISIBLE
                        }
                        // The listener hears onAdLoaded before any automatic showAd, so it sees
                        // state LOADED first.
                        listener?.onAdLoaded(this@AdShowController)
                        if (showWhenLoaded) {
                            // No container is passed, so showAdWithCallback receives null as its
                            // second argument.
                            showAd(activity)
                        }
                    }

                    override fun onAdShowed() {
                        state = AdStateEnum.SHOWED
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                            // The controller itself is recorded along with the id. Types other
                            // than these three are not recorded.
                            AdRecorder.recordShow(adId, this@AdShowController)
                        }
                        listener?.onAdShowed(this@AdShowController)
                    }

                    override fun onAdShowFailed() {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        adContainer?.container?.apply {
                            visibility = View.GONE
                        }
                        listener?.onAdShowFailed(this@AdShowController)
                    }

                    // Handled exactly like the overload without arguments, and error is not read.
                    override fun onAdShowFailed(error: AdError2?) {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        adContainer?.container?.apply {
                            visibility = View.GONE
                        }
                        listener?.onAdShowFailed(this@AdShowController)
                    }

                    override fun onAdFinished() {
                        state = AdStateEnum.FINISH
                        Tag.printLog("${description}${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        // For FULL ads a finish is also recorded as a close. Other types only
                        // notify the listener.
                        if (adType == AdType.FULL) {
                            AdRecorder.recordClosed(adId)
                        }
                        listener?.onAdFinished(this@AdShowController)
                    }
                }
            )
            // A null or empty effectivePosId skips load(), so no callback fires, the listener
            // hears nothing and state stays unchanged.
            if (adLoader?.effectivePosId?.isEmpty() == false) {
                adLoader?.load()
            }
        } else {
            listener?.onAdFailed(this@AdShowController)
        }
    }

    /**
     * 移除广告容器中的所有View
     * */
    fun clearAdContainer() {
        adContainer?.container?.apply {
            // Only detaches child views. Visibility and adLoader are left as they are.
            removeAllViews()
        }
    }

    /**
     * 显示已加载的广告
     *
     * @param activity 当前页面的activity
     * @param adContainer 广告容器
     * */
    fun showAd(activity: Activity, adContainer: AdContainer? = null) {
        // Does nothing while adLoader is null, that is, before a loadAd that passed canShow. The
        // container argument goes to the loader and is separate from the builder's container.
        adLoader?.showAdWithCallback(activity, adContainer)
    }

    fun show(activity: Activity) = showAd(activity)
}

/** The other name the rewarded-ad callers give the controller (build it with AdShowController.Builder). */
typealias RewardedAd = AdShowController
