/*
 * Shows a VIP purchase screen. The screen has a horizontal product list filled by
 * PayManager.queryPayStatus, a pay-type selector and a grant button. After debounce, network and
 * login checks, the grant button wraps the chosen product in a VipPayPresenter and passes it to
 * PayManager.startPay. The selected index lives in NatureVipProductAdapter and is read both on row
 * clicks and on grant clicks, and each selection refreshes the info text, the renew label and the
 * pay-type helper. EventBus registration in initData is paired with unregistration in onDestroy,
 * where the AliPayHelper is also released.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.ConfigLoader
import unnamed.DialogFactory
import unnamed.Document
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipPayPresenter

class NatureGrantVipAct : BaseVipActivity() {

    /**
     * One helper per activity: startPay gives it to each presenter, and onDestroy releases it.
     */
    private val aliPayHelper = AliPayHelper(this)

    val productAdapter by lazy {
        NatureVipProductAdapter()
    }
    val bannerAdapter by lazy {
        VipBannerAdapter(this, arrayListOf())
    }

    /**
     * Assigned in initData; getPayType catches reads that happen before that assignment.
     */
    lateinit var payTypeHelper: PayTypeViewHelper


    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip_nature
    }

    override fun setupViews() {
        super.setupViews()
        AppSettings.getUserInfo()?.let {
            it.wallpaperVipDto?.wallpaperVipList
        }
        // Products scroll horizontally in a single row.
        findViewById<RecyclerView>(R.id.listVip).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            it.adapter = productAdapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        productAdapter.setOnItemClickListener { adapter, view, position -> onProductItemClick(adapter, view, position) }
        findViewById<View>(R.id.tvVipGrant).setOnClickListener { onGrantClick(it) }
        findViewById<View>(R.id.tvVipAgreement).setOnClickListener { onAgreementClick(it) }
        findViewById<View>(R.id.clUserInfo).setOnClickListener { onLoginClick(it) }
    }

    override fun loadData() {
        super.loadData()
        // The callback hands the loaded list to onProductsLoaded, which ignores an empty result.
        PayManager.queryPayStatus { list ->
            onProductsLoaded(list)
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // The "no VIP" tip is hidden as soon as the user holds any VIP.
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility =
            if (AppSettings.hasAnyVip()) View.GONE else View.VISIBLE
        AppSettings.setMainBodyType()
        loadCachedUserInfo()
        // Bound to rlPayRoot with the NATURE style. It must exist before updateProductInfo runs,
        // because that method calls setProduct on it.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.setEventHelper(BaseVipActivity.eventHelper)
        // Cancelling the Alipay flow closes this screen the same way the close button does.
        aliPayHelper.onCancel = {
            onBackPressed()
        }
    }

    fun onProductsLoaded(list: ArrayList<VipProductBean>) {
        // An empty list returns early, so whatever the adapter already shows stays as it is.
        if (list.size == 0) return

        // The adapter picks a product using the current pay type and reports the chosen one back,
        // so the info views match the initial selection.
        productAdapter.selectProduct(list, getPayType()) {
                product -> updateProductInfo(product)
        }
    }

    private fun onGrantClick(it: View) {
        // Taps on the grant button within 1000 ms of the last accepted tap are dropped.
        if (!DebouncingUtils.isValid(findViewById<View>(R.id.tvVipGrant), 1000)) {
            return
        }
        var selectedProduct: VipProductBean? = null
        val productList = productAdapter.data
        // The bounds check guards an index past the data. For example, selectedIndex 3 with 3
        // products leaves selectedProduct null: the event is still tracked, but no payment starts.
        if (productAdapter.selectedIndex < productList.size) {
            selectedProduct = productList[productAdapter.selectedIndex]
        }
        // Tracking happens before the network and login checks, so every accepted tap is recorded.
        // The goods name, exec id and source page fall back to empty strings when absent.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                selectedProduct?.showGoodsName ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                sourcePage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        selectedProduct?.let { product ->
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            // Users who are not logged in have to log in before paying
            if (ConfigLoader.isLoaded && !AppSettings.hasCachedConfig()) {
                // The dialog cannot be dismissed by touching outside it, and payment for the same
                // product resumes only from its success callback.
                DialogFactory.DialogBuilder(this).dismissOnTouchOutside(false)
                    .setContent(LoginDialog(this)
                    .withLoginSuccessCallBack(object :
                        LoginDialog.LoginSuccessCallback {
                        override fun onLoginSuccess() {
                            startPay(product)
                        }
                    })).show()
            } else {
                startPay(product)
            }
        }
    }

    private fun startPay(product: VipProductBean) {
        // Only auto-renew products are handed to the Alipay helper.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setProduct(product)
        }
        val vipPayPresenter = VipPayPresenter(this, product)
        // A success callback closes the screen through dismissPopupAndFinish(0); failure leaves it
        // open.
        vipPayPresenter.setSizeListener(object : PayCallback2<Int, Int> {
            override fun onSuccess(any: Int) {
                dismissPopupAndFinish(0)
            }
            override fun onFailure(any: Int) {
            }
        })
        // The pay type is set on the presenter and then copied into the shared eventHelper, so
        // tracking records the same mode that is paid with.
        vipPayPresenter.payType = getPayType()
        val eventHelper = BaseVipActivity.eventHelper
        eventHelper?.payMode = vipPayPresenter.payType
        vipPayPresenter.eventHelper = eventHelper
        vipPayPresenter.aliPayHelper = aliPayHelper
        PayManager.startPay(vipPayPresenter)
    }

    private fun onAgreementClick(it: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val urlParam = StringDecoder.decode("")
        // The target is built by concatenating decoded fragments around the localized title and
        // urlParam.
        LaunchHelper.handleLaunch(
            this,
            StringDecoder.decode("") + AppSettings.getLocalizedTitle() + StringDecoder.decode("") + urlParam + StringDecoder.decode("")
        )
    }

    private fun onCloseClick(it: View) {
        onBackPressed()
    }

    /**
     * Shows goodsExtDoc only when it is non-empty, shows the renew label only for auto-renew
     * products, and passes the product on to the pay-type helper.
     */
    private fun updateProductInfo(product: VipProductBean) {
        if (!TextUtils.isEmpty(product.goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = product.goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        findViewById<View>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        payTypeHelper.setProduct(product)
    }

    private fun onProductItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes this listener is only attached to productAdapter, as bindListeners
        // does.
        val adapter1 = (adapter as NatureVipProductAdapter)
        adapter1.selectedIndex = position
        val productList = adapter1.data
        // Positions outside the data change the selected index but leave the info views as they
        // were.
        if (position < productList.size) {
            updateProductInfo(productList[position])
        }
        // Redraws every row so the new selectedIndex is reflected in the list.
        adapter1.notifyDataSetChanged()
    }

    private fun getPayType(): PayType {
        // Any exception, including an unassigned payTypeHelper, falls back to PayType.ALI.
        return try {
            payTypeHelper.getPayType()
        } catch (ex: Exception) {
            PayType.ALI
        }
    }

    private fun onLoginClick(it: View) {
        // Opens the login dialog only when no cached config exists; otherwise the tap does
        // nothing.
        if (!AppSettings.hasCachedConfig()) {
            DialogFactory.DialogBuilder(this).setContent(LoginDialog(this)).show()
        }
    }

    private fun loadCachedUserInfo() {
        // Reads a JSON string from SharedPreferences. A missing or empty value skips parsing,
        // storing and the nickname update.
        val sp = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(sp)) {
            val document = GsonUtils.fromJson(sp, Document::class.java)
            Tag.d(StringDecoder.decode("") + document)
            AppSettings.setCachedConfig(document)
            updateNickname(document)
        }
    }

    private fun updateNickname(document: Document?) {
        // Shows an empty name when the document, its item or the name is null.
        findViewById<TextView>(R.id.tvVipNickName).text = document?.item?.name ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register call in initData, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(aa: UserInfoEvent) {
        aa.userInfo?.vip
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(da: LoginEvent) {
        // The nickname changes only for logged-in events; other login events leave it untouched.
        if (da.isLoggedIn()) {
            updateNickname(da.document)
        }
    }

    companion object {
        fun start(context: Context) {
            // A plain intent with no extras, so the screen depends only on shared state such as
            // AppSettings and BaseVipActivity.eventHelper.
            val intent = Intent(context, NatureGrantVipAct::class.java)
            context.startActivity(intent)
        }
    }
}
