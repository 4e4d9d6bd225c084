package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTestHelper
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.PayCallback2
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.PayModel
import unnamed.DialogFactory
import unnamed.RequestCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import java.util.Timer
import java.util.TimerTask

/**
 * description： 支付处理管理器
 */
object PayManager {
    private var countdownTimer: Timer? = null
    var payInProgress = false
    var countdownSeconds = 0
    @get:JvmName("selectedProductValue")
    @set:JvmName("selectedProductValue")
    var selectedProduct: VipProductBean? = null
    private var buyCallback: FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c? = null
    private var payListener: PayListener? = null
    @get:JvmName("singleProductValue")
    @set:JvmName("singleProductValue")
    var singleProduct: VipProductBean? = null
    private val postLoginHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    @get:JvmName("pendingOrderIdValue")
    @set:JvmName("pendingOrderIdValue")
    var pendingOrderId: String = ""
    @get:JvmName("pendingGoodsNameValue")
    @set:JvmName("pendingGoodsNameValue")
    var pendingGoodsName: String = ""

    val instance: PayManager
        get() = this

    /** 支付进行中 (同 payInProgress) */
    var pay: Boolean
        get() = payInProgress
        set(value) {
            payInProgress = value
        }

    fun setBuyCallback(callback: FunctionInnerBuy.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c?) {
        buyCallback = callback
    }

    fun setPayListener(listener: PayListener) = setPayResultListener(listener)

    fun queryPayStatus(onResult: (ArrayList<VipProductBean>) -> Unit) = getProductList(onResult = onResult)

    fun loadProducts(onResult: (ArrayList<VipProductBean>) -> Unit) = getProductList(onResult = onResult)

    fun loadSinglePayProducts() = getVipProduct4SinglePay()

    fun resetAndLoadProducts() = initInfo4SupportAuthorDialogButtonByVipProductList()

    fun showPaySuccessAutoRenewalFor(manager: PayManager, payArg: VipPayPresenter, then: () -> Unit) =
        manager.showPaySuccessAutoRenewal(payArg, then)

    fun showPaySuccessDialogFor(manager: PayManager, payArg: VipPayPresenter, onDismiss: () -> Unit) =
        manager.showPaySuccessDialog(payArg, onDismiss)

    fun showOpenAutoRenewalDialogFor(payArg: VipPayPresenter) = showOpenAutoRenewalDialog(payArg)

    fun showPayFailedDetainFor(payArg: VipPayPresenter, callback: (Int) -> Unit) = popDetainUserDialog(payArg, callback)

    fun retryPayFor(payArg: VipPayPresenter) = doPay(payArg)

    fun payBySignTypeFor(payArg: VipPayPresenter) = payAutoRenewal(payArg)

    fun interface PayListener {
        fun onResult(minutes: String, seconds: String)
    }

    private fun showOpenAutoRenewalDialog(payArg: VipPayPresenter) {
        DialogFactory.DialogBuilder(payArg.activity).cancelable(false)
            .setContent(OpenAutoRenewalDialog(payArg) { signAutoRenewal(payArg) }).show()
    }

    private fun buildBuyParams(payArg: VipPayPresenter): FunctionInnerBuy.u8f6cu60f3u73a9u7545u60f3 {
        val params = FunctionInnerBuy.u8f6cu60f3u73a9u7545u60f3()
        params.转畅转畅玩玩玩想畅(resolveGoodsId(payArg.product))
        params.想玩畅玩想想玩玩畅玩(1)
        return params
    }

    private fun signAutoRenewal(payArg: VipPayPresenter) {
        AppConfig.getInnerBuy()?.想玩玩转转转玩玩畅玩(buildBuyParams(payArg), { result ->
            Tag.d(StringDecoder.decode("") + result.转想玩畅想())
            buyCallback = result
            payInProgress = true
        }, { _ ->
            Tag.d(StringDecoder.decode(""))
        })
    }

    private fun formatSeconds(seconds: Int): String {
        val remaining = seconds % 60
        return if (remaining < 10) StringDecoder.decode("") + remaining else remaining.toString()
    }

    private fun showPaySuccessAutoRenewal(payArg: VipPayPresenter, then: () -> Unit) {
        DialogFactory.DialogBuilder(payArg.activity).cancelable(false)
            .setContent(PaySuccessful4AutoRenewalDialog(payArg, PaySuccessCloseCallback { then() })).show()
    }

    private fun pay(payArg: VipPayPresenter) {
        val activity = payArg.activity
        val payType = payArg.payType
        val product = payArg.product
        val eventHelper = payArg.eventHelper
        val commonCallBack = payArg.sizeListener
        val canDetain = payArg.enabled
        AppConfig.getInnerBuy()?.想玩转玩转玩想想畅转(activity, payType.code, buildBuyParams(payArg), { result ->
            Tag.d(StringDecoder.decode("") + result.转想玩畅想())
            val eventName = eventHelper?.eventName ?: ""
            val activityType = eventHelper?.activityType ?: ""
            val goodsName = product.showGoodsName ?: ""
            val execId = eventHelper?.bean?.execId ?: ""
            val payScene = eventHelper?.payScene?.info ?: ""
            val fromPage = eventHelper?.fromPage ?: ""
            val payMode = payType.code
            EventTracker.track(
                eventName,
                EventTracker.createEventParams(
                    activityType, StringDecoder.decode(""),
                    ckItem = StringDecoder.decode(""), goodsName = goodsName, execId = execId,
                    payMode = payMode, payScene = payScene, fromPage = fromPage
                )
            )
            reportPaySuccess(product)
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
            if (isAutoRenewProduct(product) && canDetain && !AppSettings.isReviewMode()) {
                payArg.enabled = false
                sendPaymentLog(product, {
                    Tag.d(StringDecoder.decode(""))
                    showPaySuccessDialog(payArg) { commonCallBack?.onSuccess(0) }
                }, {
                    Tag.d(StringDecoder.decode(""))
                    checkAutoRenewalSign(payArg)
                })
            } else {
                showPaySuccessDialog(payArg) { commonCallBack?.onSuccess(0) }
            }
        }, { error ->
            Tag.d(StringDecoder.decode(""))
            if (canDetain) {
                payArg.enabled = false
                if (isAliInstalled() && !AppSettings.isReviewMode()) {
                    payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                    detainUser(payArg)
                } else {
                    // 0: give up, 1: pay again
                    showPayFailedDialog(payArg) { choice ->
                        when (choice) {
                            0 -> commonCallBack?.onFailure(4)
                            1 -> pay(payArg)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode("") + error.errorMessage())
                commonCallBack?.onFailure(3)
            }
        })
    }

    private fun formatMinutes(seconds: Int): String {
        val minutes = seconds / 60
        return if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
    }

    private fun payNoAutoRenewal(payArg: VipPayPresenter) {
        val product = payArg.product
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val canDetain = payArg.enabled
        val commonCallBack = payArg.sizeListener
        val goodsId = resolveGoodsId(product)
        AppConfig.getInnerBuy()?.想玩转玩转玩想想畅转(activity, payType.code, buildBuyParams(payArg), { result ->
            Tag.d(StringDecoder.decode("") + result.转想玩畅想())
            val eventName = eventHelper?.eventName ?: ""
            val activityType = eventHelper?.activityType ?: ""
            val ckModule = StringDecoder.decode("")
            val ckItem = StringDecoder.decode("")
            val goodsName = product.showGoodsName ?: ""
            val execId = eventHelper?.bean?.execId ?: ""
            val payScene = eventHelper?.payScene?.info ?: ""
            val fromPage = eventHelper?.fromPage ?: ""
            EventTracker.track(
                eventName,
                EventTracker.createEventParams(
                    activityType, ckModule,
                    ckItem = ckItem, goodsName = goodsName, execId = execId,
                    payScene = payScene, fromPage = fromPage
                )
            )
            reportPaySuccess(product)
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
            showPaySuccessDialog(payArg) {
                procOder(result.转想玩畅想(), goodsId, eventHelper?.fromPage)
                commonCallBack?.onSuccess(0)
            }
        }, { error ->
            if (canDetain) {
                // 0: give up, 1: pay again
                showPayFailedDialog(payArg) { choice ->
                    when (choice) {
                        0 -> commonCallBack?.onFailure(4)
                        1 -> {
                            payArg.enabled = false
                            payNoAutoRenewal(payArg)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode("") + error.errorMessage())
                commonCallBack?.onFailure(3)
            }
        })
    }

    private fun startCountdown() {
        markAutoRenewalShown()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (countdownSeconds <= 0) {
                    countdownTimer?.cancel()
                    return
                }
                countdownSeconds--
                payListener?.onResult(formatMinutes(countdownSeconds), formatSeconds(countdownSeconds))
            }
        }, 0L, 1000L)
    }

    private fun showPaySuccessDialog(payArg: VipPayPresenter, onDismiss: () -> Unit) {
        DialogFactory.DialogBuilder(payArg.activity).cancelable(false).setContent(
            PaySuccessfulDialog(payArg.activity, { onDismiss() }, payArg.product, payArg.eventHelper)
        ).show()
    }

    private fun popDetainUserDialog(payArg: VipPayPresenter, callback: (Int) -> Unit = {}) {
        Tag.d(StringDecoder.decode(""))
        DialogFactory.DialogBuilder(payArg.activity).cancelable(false)
            .setContent(PayFailedDetainDialog(payArg, PayFailedDetainHandler(payArg, callback))).show()
    }

    private fun markAutoRenewalShown() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    private fun payAutoRenewal(payArg: VipPayPresenter) {
        val product = payArg.product
        if (product.signType == 1) {
            AppConfig.getInnerBuy()?.想玩玩转转转玩玩畅玩(buildBuyParams(payArg), { result ->
                Tag.d(StringDecoder.decode("") + result.转想玩畅想())
                buyCallback = result
                payInProgress = true
            }, { _ ->
                Tag.d(StringDecoder.decode(""))
            })
        } else if (product.signType == 2 && payArg.payType == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun reportPayClick() {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), 1)
        PayModel().reportPayClick(json, object : RequestCallback<Any> {
            override fun onSuccess(result: Any?) {}

            override fun onFailure(message: String?) {}
        })
    }

    private fun reportPaySuccess(product: VipProductBean) {
        val showAmount = product.showAmount
        val discountList = product.discountList
        var goodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val realBean = discountList[0]
            goodsId = realBean.actualGoodsId
            discountId = realBean.discountId.toString()
        } else {
            discountId = ""
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), showAmount)
        json.put(StringDecoder.decode(""), goodsId)
        json.put(StringDecoder.decode(""), discountId)
        PayModel().reportPaySuccess(json, object : RequestCallback<Any> {
            override fun onSuccess(result: Any?) {}

            override fun onFailure(message: String?) {}
        })
    }

    private fun procOder(orderId: String, goodsId: String?, fromPage: String?) {
        val pageType = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val json = JSONObject()
        json.put(StringDecoder.decode(""), orderId)
        json.put(StringDecoder.decode(""), goodsId)
        json.put(StringDecoder.decode(""), pageType)
        PayModel().reportOrder(json, object : RequestCallback<Any> {
            override fun onSuccess(result: Any?) {}

            override fun onFailure(message: String?) {}
        })
    }

    private fun doPay(payArg: VipPayPresenter) {
        pay(payArg)
    }

    private fun notifyPayResult(payArg: VipPayPresenter, success: Boolean) {
        val callback = payArg.sizeListener
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onFailure(code)
        }
    }

    private fun isAutoRenewalPromptNeeded(): Boolean =
        !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

    private fun formatDuration(seconds: Int): String {
        val minutes = seconds / 60
        val minuteText = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        val remaining = seconds % 60
        return minuteText + ":" + (if (remaining < 10) StringDecoder.decode("") + remaining else remaining.toString())
    }

    private fun sendPaymentLog(product: VipProductBean, paySucceeded: () -> Unit, onError: () -> Unit) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), resolveGoodsId(product))
        PayModel().sendPayment(json, object : RequestCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    paySucceeded()
                } else {
                    onError()
                }
            }

            override fun onFailure(message: String?) {
                paySucceeded()
            }
        })
    }

    private fun resolveGoodsId(product: VipProductBean): String? {
        val discountList = product.discountList
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    private fun showAutoRenewalProxyDialog(payArg: VipPayPresenter) {
        val dialog = AutoRenewalProxyDialog(payArg) { if (it == 1) payAutoRenewal(payArg) }
        DialogFactory.DialogBuilder(payArg.activity).cancelable(false).setContent(dialog).show()
    }

    private fun showPayFailedDialog(payArg: VipPayPresenter, callback: (Int) -> Unit) {
        DialogFactory.DialogBuilder(payArg.activity).cancelable(false).setContent(
            PayFailedDialog(payArg.activity, { choice: Int -> callback(choice) }, payArg.product, payArg.eventHelper)
        ).show()
    }

    private fun checkAutoRenewalSign(payArg: VipPayPresenter) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), true)
        PayModel().queryAutoRenewal(json, object : RequestCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    showPaySuccessAutoRenewal(payArg) { payArg.sizeListener?.onSuccess(0) }
                } else {
                    showOpenAutoRenewalDialog(payArg)
                }
            }

            override fun onFailure(message: String?) {
                showOpenAutoRenewalDialog(payArg)
            }
        })
    }

    fun detainUser(payArg: VipPayPresenter, callback: (Int) -> Unit = {}) {
        Tag.d(StringDecoder.decode(""))
        val json = JSONObject()
        json.put(StringDecoder.decode(""), true)
        PayModel().checkPay(json, object : RequestCallback<Any> {
            override fun onSuccess(result: Any?) {
                popDetainUserDialog(payArg, callback)
            }

            override fun onFailure(message: String?) {}
        })
    }

    fun isAliInstalled(): Boolean = AppUtils.isAppInstalled(StringDecoder.decode(""))

    fun isAutoRenewProduct(product: VipProductBean): Boolean =
        product.commodityProperty == StringDecoder.decode("")

    fun getProxyAgreementText(): String {
        return if (AbTestHelper.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    fun removePendingPayMessage() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    fun setPayResultListener(listener: PayListener) {
        payListener = listener
        if (isAutoRenewalPromptNeeded()) {
            countdownSeconds = 1800
            startCountdown()
        }
    }

    fun getProductListByGroup(
        group: String,
        onEmpty: () -> Unit = {},
        onResult: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), group)
        PayModel().getProductListByGroup(json, object : RequestCallback<ArrayList<VipProductBean>> {
            override fun onSuccess(result: ArrayList<VipProductBean>?) {
                if (result.isNullOrEmpty()) {
                    onEmpty()
                } else {
                    onResult(result)
                }
            }

            override fun onFailure(message: String?) {
                onEmpty()
            }
        })
    }

    fun checkIsAgreeProxy4Auto(payArg: VipPayPresenter) {
        val activity = payArg.activity
        val agreeBox = payArg.checkBox
        if (agreeBox != null && !agreeBox.isChecked) {
            DialogFactory.DialogBuilder(activity).setContent(MakeSureAgree4PayDialog(activity) {
                agreeBox.isChecked = true
                payAutoRenewal(payArg)
            }).show()
        } else {
            payAutoRenewal(payArg)
        }
    }

    fun startPay(payArg: VipPayPresenter) {
        val product = payArg.product
        val eventHelper = payArg.eventHelper
        val eventName = eventHelper?.eventName ?: ""
        if (TextUtils.isEmpty(eventName) && eventHelper != null) {
            eventHelper.eventName = StringDecoder.decode("")
        }
        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType) && eventHelper != null) {
            eventHelper.activityType = StringDecoder.decode("")
        }
        reportPayClick()
        val tracker = ForegroundAdTracker
        tracker.trackStart()
        Tag.d(StringDecoder.decode("") + payArg.payType.des)
        if (payArg.payType == PayType.ALI && !AppUtils.isAppInstalled(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        tracker.trackStart()
        if (isAutoRenewProduct(product)) {
            if (payArg.payType == PayType.ALI) {
                if (AbTestHelper.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxyDialog(payArg)
                } else if (AbTestHelper.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(payArg)
                } else if (AbTestHelper.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    payAutoRenewal(payArg)
                } else {
                    showAutoRenewalProxyDialog(payArg)
                }
            } else {
                payAutoRenewal(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    fun getProductList(
        onEmpty: () -> Unit = {},
        onResult: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        if (AppSettings.isCompanyLoggedIn()) {
            json.put(StringDecoder.decode(""), isAliInstalled())
        }
        PayModel().getProductList(json, object : RequestCallback<ArrayList<VipProductBean>> {
            override fun onSuccess(result: ArrayList<VipProductBean>?) {
                if (result.isNullOrEmpty()) {
                    onEmpty()
                } else {
                    onResult(result)
                }
            }

            override fun onFailure(message: String?) {
                onEmpty()
            }
        })
    }

    fun getVipProduct4SinglePay() {
        getProductListByGroup(StringDecoder.decode(""), onResult = { list ->
            if (list.size > 0) {
                singleProduct = list[0]
            }
        })
        getProductListByGroup(StringDecoder.decode(""), onResult = { list ->
            if (list.size > 0) {
                selectedProduct = list[0]
            }
        })
    }

    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        callback: PayCallback2<Int, Int>?
    ) {
        val payArg = VipPayPresenter(activity, product)
        eventHelper?.payMode = PayType.ALI
        payArg.eventHelper = eventHelper
        val orderId = buyCallback?.转想玩畅想()
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), orderId)
        PayModel().checkOrder(json, object : RequestCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    reportPaySuccess(product)
                    showPaySuccessDialog(payArg) { callback?.onSuccess(0) }
                } else {
                    callback?.onFailure(3)
                }
            }

            override fun onFailure(message: String?) {
                callback?.onFailure(3)
            }
        })
    }

    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        pendingOrderId = ""
        pendingGoodsName = ""
        getProductList(onResult = { productList ->
            if (productList.size > 0) {
                pendingOrderId = productList[0].showAmount ?: ""
                pendingGoodsName = productList[0].showGoodsName ?: ""
            }
        })
    }

    fun getSelectedProduct(): VipProductBean? = selectedProduct

    fun getSingleProduct(): VipProductBean? = singleProduct

    fun getPendingOrderId(): String = pendingOrderId

    fun setPendingOrderId(value: String) {
        pendingOrderId = value
    }

    fun getPendingGoodsName(): String = pendingGoodsName

    fun setPendingGoodsName(value: String) {
        pendingGoodsName = value
    }
}
