/*
 * A bottom popup that lists VIP products, lets the user pick one and a payment method, and starts
 * payment for it. The companion object decides whether the popup may appear today by keeping a
 * per-day counter record in SPUtils, and onShow lowers the counter stored under vipPopupKey each
 * time the popup is displayed. onCreate sets up the pay-type view, then loads products through
 * PayManager into the adapter. The grant button either asks for login first or calls doPay
 * directly. Payment, Alipay close and back-press outcomes are written to closeState, and onDismiss
 * turns that into a single callback to commonTypeCallBack before releasing aliPayHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.item_dialog_vip_product_list_type1.view.*

import unnamed.AppSettings
import unnamed.CommonCallback
import unnamed.PayCallback2
import unnamed.EventTracker2
import unnamed.DialogFactory
import unnamed.ReportSender
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.VipPopupRecord
import unnamed.VipPresenter

/**
 * desc   : 开通会员弹框
 */
class OpenVipDialog(
    activity: Activity,
    v: PayCallback2<Int, Int>? = null,
    helper: EventHelper? = null
) : BaseBottomPopupView(activity) {

    var mContext: Activity = activity
    /**
     * Receives exactly one result from onDismiss, always with the argument 0: onSuccess after
     * state 2, onFailure after states 0, 1 or 3.
     */
    var commonTypeCallBack: PayCallback2<Int, Int>? = v
    /**
     * doPay mutates payScene and payMode on this shared object before passing it on, so the
     * caller's instance sees those changes.
     */
    var eventHelper: EventHelper? = helper

    /**
     * Records pay-button clicks and runs the back-press retention flow whose scene decides the
     * closeState set in onBackPressed.
     */
    var detain4ClickBackHelper = VipPresenter(activity)

    /**
     * Only onDismiss reads this; any value outside 0 to 3 just releases aliPayHelper without
     * calling back.
     */
    var closeState:Int = 0  //0:没有操作 1:点击x关闭 2：付款成功 3：付款失败

    companion object {
        private val vipPopupKey = StringDecoder.decode("")

        /**
         * Returns true when no user info exists; otherwise it reuses today's stored record if it
         * matches the user's firstDay flag, or writes a fresh one through saveCountState.
         */
        fun shouldShowPopup(): Boolean {
            var isShow = true

            val userInfo = AppSettings.getUserInfo()
            userInfo?.let {
                val jsonData = SPUtils.getInstance().getString(StringDecoder.decode(""))

                if (!TextUtils.isEmpty(jsonData)) {
                    val vipPopupHelper = GsonUtils.fromJson(jsonData, VipPopupRecord::class.java)

                    val todayDate = getTodayDate()

                    // The record is reused only when both the new-user flag and the date match, so
                    // a new day or a change of flag resets the allowance.
                    if (vipPopupHelper.firstDay == userInfo.firstDay && vipPopupHelper.date == todayDate) {
                        Tag.printDefault(StringDecoder.decode("") + vipPopupHelper.count)

                        // A count of 0, after onShow has used up the allowance, hides the popup
                        // for the rest of the day.
                        isShow = if (vipPopupHelper.count > 0) true else false
                    } else {
                        Tag.printDefault(StringDecoder.decode(""))

                        isShow = saveCountState(userInfo.firstDay)
                    }
                } else {
                    Tag.printDefault(StringDecoder.decode(""))

                    isShow = saveCountState(userInfo.firstDay)
                }
            }

            return isShow
        }

        /**
         * Writes a fresh record for today with the allowance taken from the ad config and reports
         * whether that allowance is above zero.
         */
        private fun saveCountState(firstDay: Boolean): Boolean {
            val innerAdConfigBean = AdManager.adConfig

            //新老用户默认设置次数
            val newUserShowCount = if (innerAdConfigBean == null) 3 else innerAdConfigBean.newUserVipPopCount
            val oldUserShowCount = if (innerAdConfigBean == null) 1 else innerAdConfigBean.oldUserVipPopCount

            // Example with no ad config and firstDay false: currentCount is 1, the record stores 1
            // and true is returned, so after one onShow the count drops to 0.
            val currentCount = if (firstDay) newUserShowCount else oldUserShowCount
            val vipPopupHelper = VipPopupRecord(currentCount, getTodayDate(), firstDay)

            SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(vipPopupHelper))
            return if (currentCount > 0) true else false
        }


        /**
         * The result is compared by equality with the stored date, so the record stays valid for
         * as long as this formatted string stays the same.
         */
        private fun getTodayDate(): String {
            val format = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val currentDate = format.format(Date())
            return currentDate
        }
    }

    /**
     * Created with the dialog, linked in onCreate, and released in every onDismiss branch.
     */
    private val aliPayHelper = AliPayHelper(mContext)
    /**
     * Built lazily on first access, which happens in initPayTypeView when the list is attached.
     */
    val adapter:DialogVipProductAdapter by lazy { DialogVipProductAdapter() }

    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * Falls back to ALI when payTypeViewHelper throws, including when it is read before
     * initPayTypeView has assigned it.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.getPayType();
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun updateProductInfo(bean: VipProductBean) {
        val desc = bean.goodsExtDoc
        // INVISIBLE keeps the description's space so the layout does not shift between products,
        // while the renew label below uses GONE.
        if (!TextUtils.isEmpty(desc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = desc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(
                bean
            )
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Requires payTypeViewHelper to be assigned already, which is why onCreate runs
        // initPayTypeView before initProductList.
        payTypeViewHelper.updateProduct(bean)
    }

    /**
     * The product list arrives asynchronously; selectProduct picks an entry for the current pay
     * type and reports it back so the info area matches the selection.
     */
    private fun initProductList() {
        PayManager.queryPayStatus { list ->
            adapter.selectProduct(list, payType = getPayType(), selectedCall = {
                updateProductInfo(it)
            })
        }
    }

    private fun doPay() {
        adapter.data.let { list ->
            if (adapter.selectedIndex < list.size) {
                val bean = list.get(adapter.selectedIndex)
                EventTracker2.report(
                    StringDecoder.decode(""),
                    EventTracker2.createEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.showGoodsName ?: "",eventHelper?.bean?.execId ?: "",beanType = eventHelper?.beanType ?: ""
                    )
                )

                // Auto-renew products are bound to aliPayHelper before payment is started.
                if (PayManager.isAutoRenewProduct(bean)) { // 如果是自动续费
                    aliPayHelper.bindProduct(bean)
                }

                val h: VipPayPresenter = VipPayPresenter(mContext, bean)
                // Both outcomes record the state and then dismiss, so the caller is notified from
                // onDismiss rather than from here.
                h.setSizeListener(object : PayCallback2<Int, Int> {
                    override fun onSuccess(t: Int) {
                        // 支付成功
                        closeState = 2
                        dismiss()
                    }

                    override fun onFailure(s: Int) {
                        // 支付失败
                        closeState = 3
                        dismiss()
                    }
                })
                h.setPayType(getPayType())

                // The payMode is read back from the presenter after setPayType, so it reflects the
                // method actually passed in.
                val eventHelper = this.eventHelper
                eventHelper?.payScene = PayScene.PAY_DIALOG
                eventHelper?.payMode = h.getPayType()
                h.setEventHelper(eventHelper)

                h.setAliPayHelper(aliPayHelper)

                PayManager.startPay(h)
            }
        }
    }

    private fun initPayTypeView() {
        // Must run before any call to updateProductInfo, because that method uses this helper.
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()

        smartDragLayout.findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        smartDragLayout.findViewById<RecyclerView>(R.id.listVip).adapter = adapter

        // A tap changes the selection, refreshes the info area, and redraws every row so the old
        // and new selection backgrounds both update.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.let { list ->
                if (position < list.size) {
                    adapter.selectedIndex = position
                    val vipProductBean: VipProductBean = list.get(position)
                    updateProductInfo(vipProductBean)

                    //刷新
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // The listener is registered in a posted block, after the timer view is attached; results
        // are moved to the main thread and shown only when both parts are non-empty.
        smartDragLayout.findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setPayListener(object : PayManager.PayListener {
                override fun onResult(hour: String, second: String) {
                    runOnMainThread {
                        try {
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                smartDragLayout.findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                                smartDragLayout.findViewById<TextView>(R.id.tvHour).text = hour
                                smartDragLayout.findViewById<TextView>(R.id.tvSecond).text = second
                            } else {
                                smartDragLayout.findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }

        // Opens a page whose address is built from decoded parts around the localized title.
        smartDragLayout.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val extra = StringDecoder.decode("")
            val label = AppSettings.getLocalizedTitle()
            ReportSender.launch(
                mContext, StringDecoder.decode("") + label + StringDecoder.decode("") + extra + StringDecoder.decode(""))
        }
    }

    private fun showLoginDialog() {
        val callback = object : CommonCallback {
            override fun onSuccess(msg: Any?) {
                doPay()
            }

            override fun onFailed() {
            }
        }
        // The login dialog cannot be cancelled; only a successful login goes on to doPay, and
        // onFailed leaves this popup open.
        DialogFactory.DialogBuilder(context).setCancelable(false).asCustom(LoginDialog(context, callback)).show()
    }

    override fun onCreate() {
        super.onCreate()
        // Links the local Alipay helper with the one held by BaseVipActivity; if that flow closes,
        // it counts as a successful payment.
        aliPayHelper.init(BaseVipActivity.helperHolder.getAliPayHelper())
        aliPayHelper.setCloseCallback {
            closeState = 2
            dismiss()
        }
        initPayTypeView()

        //商品列表数据
        initProductList()

        // The click event is reported only for a valid selection, while the decision to pay
        // depends only on whether the list has items.
        smartDragLayout.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            detain4ClickBackHelper.recordPayClick()

            adapter.data.let { list ->
                if (adapter.selectedIndex < list.size) {
                    val bean: VipProductBean = list[adapter.selectedIndex]
                    EventTracker2.report(
                        StringDecoder.decode(""),
                        EventTracker2.createEventParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            bean.showGoodsName ?: "",eventHelper?.bean?.execId ?: "",beanType = eventHelper?.beanType ?: ""
                        )
                    )
                }
            }

            if (adapter.data.size > 0) {
                // When both conditions hold the user logs in first, and payment starts from the
                // login callback; otherwise payment starts at once.
                if (AppSettings.isLoaded() && !AppSettings.isHomeInsertShown()) {
                    showLoginDialog()
                } else {
                    doPay()
                }
            } else {
                // With no products loaded, only a short toast is shown.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        // Same link-building pattern as the agreement link, using the localized label instead of
        // the title.
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val extra = StringDecoder.decode("")
            val label = AppSettings.getLocalizedLabel()
            ReportSender.launch(
                context,
                StringDecoder.decode("") + label + StringDecoder.decode("") + extra + StringDecoder.decode("")
            )
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The close button goes through the same retention flow as a back press, so closeState
            // becomes 1 only if that flow ends with CLOSE.
            onBackPressed()
        }
    }

    /**
     * Besides reporting the show event, this uses up one showing of today's allowance.
     */
    override fun onShow() {
        super.onShow()
        EventTracker2.report(StringDecoder.decode(""), EventTracker2.createEventParams(StringDecoder.decode(""), StringDecoder.decode(""),
            actionName = StringDecoder.decode(""),
            execId = eventHelper?.bean?.execId ?: "" ,beanType = eventHelper?.beanType ?: ""))

        // When no record exists under this key, nothing is written and no allowance is used.
        var jsonData = SPUtils.getInstance().getString(vipPopupKey)
        if (!TextUtils.isEmpty(jsonData)) {
            val vipPopupHelper = GsonUtils.fromJson(jsonData, VipPopupRecord::class.java)

            // The count is clamped at 0, so extra showings never make it negative; for example 1
            // becomes 0 and 0 stays 0.
            var count = vipPopupHelper.count - 1
            if (count < 0) {
                count = 0
            }

            vipPopupHelper.count = count

            Tag.printDefault(StringDecoder.decode("") + count + StringDecoder.decode("") + vipPopupHelper.firstDay)

            val history = GsonUtils.toJson(vipPopupHelper)
            SPUtils.getInstance().put(vipPopupKey, history)
        }
    }

    /**
     * Every branch calls release on aliPayHelper; only the callback differs.
     */
    override fun onDismiss() {
        super.onDismiss()
        when (closeState) {
            0, 1 -> {
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.release()
            }

            // The success callback is sent only when a callback exists.
            2 -> {
                if (null == commonTypeCallBack) {
                    aliPayHelper.release()
                } else {
                    commonTypeCallBack?.onSuccess(0)
                    aliPayHelper.release()
                }
            }

            3 -> {
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.release()
            }

            else -> {
                aliPayHelper.release()
            }
        }
    }

    /**
     * Always consumes the back press; the popup closes only when showDetain reports one of the
     * three handled scenes, and any other scene leaves it open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.showDetain(eventHelper) { detain4ClickBackScene ->
            when (detain4ClickBackScene) {
                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }
                else -> {}
            }
        }
        return true
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    /**
     * Draws each product as a card with name, price and a struck-through price; the selected row
     * gets a different background depending on whether it has a showDoc text.
     */
    class DialogVipProductAdapter() : BaseVipProductAdapter(layoutResId = R.layout.item_dialog_vip_product_list_type1) {

        override fun convert(helper: BaseViewHolder, item: VipProductBean) {
            val type = item.type

            helper.itemView.tvVipListItemTime.text = "" + item.showGoodsName
            helper.itemView.tvVipListItemPrice.text = "" + item.showAmount

            // Assigning flags replaces the paint's previous flags with the strike-through flag
            // alone.
            helper.itemView.tvRealPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // Example: showAmount 19.9 and discount amount 10 give 29.9. If either value
                // cannot be converted, the exception is caught and the previous text stays in
                // place.
                val realPrice = (item.showAmount?.toFloat() ?: 0f) + (item.discountAmount?.amount?.toFloat() ?: 0f)

                helper.itemView.tvRealPrice.text = StringDecoder.decode("") + realPrice
            } catch (e: Exception) {
            }

            //先 无进行描述
            helper.itemView.tvVipProductHint.visibility = View.GONE
            // Both hint views are reset before the selection check, so recycled rows never keep a
            // previous row's doc text.
            helper.itemView.tvDoc.visibility = View.GONE

            val itemView = helper.itemView
            // The selection is compared with layoutPosition, so after selectedIndex changes the
            // row has to be rebound (notifyDataSetChanged) to change its look.
            if (selectedIndex == helper.layoutPosition) {
                val doc = item.showDoc

                if (!TextUtils.isEmpty(doc)) {
                    helper.itemView.tvVipProductHint.visibility = View.VISIBLE
                    helper.itemView.tvDoc.visibility = View.VISIBLE
                    helper.itemView.tvDoc.text = doc

                    itemView.vRoot.setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    helper.itemView.tvDoc.visibility = View.GONE

                    itemView.vRoot.setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                // Rows that are not selected always get the plain background, whatever showDoc
                // contains.
                itemView.vRoot.setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }


        }
    }
}
