/*
 * Shows a bottom popup that confirms a single purchase for the bean held by eventHelper.
 * loadVipProduct picks Alipay when it is installed and WeChat otherwise, and chooses a product by
 * bean type; updatePayView then shows the matching icon, label and price. The close, agreement and
 * pay clicks each go to their own handler, and the close and pay clicks report a tracking event
 * first. Paying hands a VipPayPresenter, set up with the product, pay type, event helper and extra
 * data, to PayManager. The paid flag, set only on success, decides at dismissal whether the
 * follow-up callback from setCallback runs.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.dialog_single_pay_confirm.view.*

import unnamed.Executable
import unnamed.EventTracker
import unnamed.ExecAuthor
import unnamed.LaunchHelper
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.AppSettings

class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: Scene,
    var eventHelper: EventHelper,
    var commonCallBack: PayCallback2<Int, Int>,
) : BaseBottomPopupView(mActivity), Executable {
    /** 单次购买的场景 */
    enum class Scene { WALLPAPER }

    /** 未付款就关闭时接着走的流程（如开通 VIP） */
    private var onClosedUnpaid: (() -> Unit)? = null
    /**
     * Set to true only in the pay success callback and never reset here; onDismissed reads it.
     */
    private var paid = false

    /**
     * Replaces any earlier callback, which runs only when the dialog is dismissed while paid is
     * still false.
     */
    fun setCallback(callback: () -> Unit) {
        onClosedUnpaid = callback
    }

    override fun getImplLayoutId() = R.layout.dialog_single_pay_confirm

    // The popup base and Executable both name an initView step: the popup's runs it
    override fun initView() = super<BaseBottomPopupView>.initView()

    override fun initListeners() {
        // The event is reported only when eventHelper holds a bean, but the dialog is dismissed
        // either way, so onDismissed still runs.
        imgClose.setOnClickListener {
            val bean = eventHelper.getBean()
            bean?.let {
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(clickFunc = StringDecoder.decode(""),
                        clickType = StringDecoder.decode(""),
                        clickPlace = StringDecoder.decode(""),
                        typeNum = StringDecoder.decode(""),
                        subType = this.beanReportType(it),
                        actionID = it.getExecId(),
                        payment = payTypeStr)
                )
            }
            dismiss()
        }
        tvAgreementInfo.setOnClickListener { onAgreementClick() }
        llPay.setOnClickListener { onPayClick() }
    }

    /**
     * Only a BaseBean whose type is THEME, dynamic wallpaper or static wallpaper gets a decoded
     * label. Every other bean type, and any ExecAuthor that is not a BaseBean, gets the empty
     * string.
     */
    fun beanReportType(b: ExecAuthor) = when (b) {
        is BaseBean -> {
            when (b.beanType) {
                BeanType.THEME -> StringDecoder.decode("")
                BeanType.WALLPAPER_DYNAMIC -> StringDecoder.decode("")
                BeanType.WALLPAPER_STATIC -> StringDecoder.decode("")
                else -> ""
            }
        }
        else -> ""
    }

    /**
     * execute() is the Executable entry point, and it is invoked each time the popup is shown.
     */
    override fun onDialogShow() {
        super.onDialogShow()
        execute()
    }

    override fun loadVipProduct() {
        val bean = eventHelper.getBean()
        val pm = PayManager.instance
        // This is chosen again on every load, so the ALI default only holds until the first call.
        payType = if (pm.isAliInstalled()) PayType.ALI else PayType.WX
        if (bean is BaseBean) {
            // Both wallpaper types share the selected product, and THEME uses the single product.
            // Other types give null, so a pay click shows a toast and stops. A bean that is not a
            // BaseBean leaves vipProduct unchanged.
            val product = when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC -> pm.getSelectedProduct()
                BeanType.WALLPAPER_STATIC -> pm.getSelectedProduct()
                BeanType.THEME -> pm.getSingleProduct()
                else -> null
            }
            vipProduct = product
        }
        // The report runs after payType is set, so payTypeStr reflects the method just chosen.
        bean?.let {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(clickFunc = StringDecoder.decode(""),
                    clickType = StringDecoder.decode(""),
                    typeNum = StringDecoder.decode(""),
                    subType = beanReportType(it),
                    actionID = it.getExecId(),
                    payment = payTypeStr)
            )
        }
    }

    override fun updatePayView() {
        if (payType == PayType.ALI) {
            imgPayIcon.setImageResource(R.mipmap.ic_ali_pay)
            tvPayInfo.setText(StringDecoder.decode(""))
        } else {
            imgPayIcon.setImageResource(R.mipmap.ic_wechat_pay)
            tvPayInfo.setText(StringDecoder.decode(""))
        }
        // When no product is loaded, tvPrice keeps its previous text.
        vipProduct?.let {
            tvPrice.text = StringDecoder.decode("") + it.showAmount
        }
    }

    private fun onAgreementClick() {
        val param = StringDecoder.decode("")
        val title = AppSettings.getLocalizedTitle()
        // The launch target is decoded text joined with the localized title and the decoded
        // parameter.
        LaunchHelper.handleLaunch(
            mActivity,
            StringDecoder.decode("") + title + StringDecoder.decode("") + param + StringDecoder.decode(""))
    }

    private var payType = PayType.ALI
    private var vipProduct: VipProductBean? = null

    private fun onPayClick() {
        val product = vipProduct

        // A missing product shows a toast and returns before any event is reported or any payment
        // starts.
        if (product == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        val bean = eventHelper.getBean()
        bean?.let {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(clickFunc = StringDecoder.decode(""),
                    clickType = StringDecoder.decode(""),
                    clickPlace = StringDecoder.decode(""),
                    typeNum = StringDecoder.decode(""),
                    subType = this.beanReportType(it),
                    actionID = it.getExecId(),
                    payment = payTypeStr)
            )
        }

        val pm = mActivity.let { PayManager.instance }
        val helper = VipPayPresenter(
            mActivity,
            vipProduct!!,
        )
        // On success, the item is marked unlocked and paid is set before dismiss(), so onDismissed
        // skips onClosedUnpaid. On failure nothing happens and the dialog stays open.
        helper.setSizeListener(object : PayCallback2<Int,Int> {
            override fun onSuccess(data: Int) {
                reportFreeVipClick()
                paid = true
                commonCallBack.onSuccess(0)
                this@SinglePayConfirmDialog.dismiss()
            }
            override fun onFailure(data: Int) {}
        })
        helper.setPayType(payType)
        // The shared eventHelper is changed in place: it gets the presenter's pay mode and the
        // SINGLE_PAY scene before it is passed on.
        helper.setEventHelper(eventHelper.apply {
            setPayMode(helper.getPayType())
            setPayScene(PayScene.SINGLE_PAY)
        })
        // extra is recomputed from the bean at this moment.
        helper.setExtraData(extra)
        pm.startPay(helper)

    }

    // Extra pay data built from the current bean's type and exec id
    private val extra: String
        get() {
            val bean = eventHelper.getBean()
            if (bean == null) {
                return ""
            }
            val execId = when (bean) {
                is BaseBean -> {
                    // For example, a THEME bean with exec id "42" gives buildExtraData(THEME,
                    // "42"). An empty id or the NONE type gives "".
                    if (!TextUtils.isEmpty(bean.getExecId()) && bean.beanType !== BeanType.NONE) {
                        VipPayPresenter.buildExtraData(bean.beanType, bean.getExecId())
                    } else ""
                }
                else -> ""
            }
            return execId
        }

    private fun reportFreeVipClick() {
        val bean = eventHelper.getBean()
        when (bean) {
            is BaseBean -> {
                // Only BaseBean beans are marked, by exec id and type. Any other bean is ignored.
                FreeVipHelper.markUnlocked(bean.getExecId(), bean.beanType)
            }
            else -> {
            }
        }
    }

    override fun onDismissed() {
        // This runs on every dismissal, whether it comes from the close button or from a
        // successful payment.
        if (!paid) onClosedUnpaid?.invoke()
    }

    // Pay type label used in event reports
    val payTypeStr: String get() = when(payType) {
        // Any PayType other than WX or ALI falls back to the empty label.
        PayType.WX -> StringDecoder.decode("")
        PayType.ALI -> StringDecoder.decode("")
        else -> ""
    }

}
