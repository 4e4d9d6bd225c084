/*
 * A VIP purchase screen that loads the products on sale into a vertical list, shows the extra text
 * and auto-renew notice of the product the user taps, and starts payment through PayManager when
 * the purchase button is pressed. payTypeHelper is a lateinit field assigned in initData, and both
 * showProductInfo and selectedPayType read it. The EventBus registration made in initData is
 * undone in onDestroy, which also releases aliPayHelper. LoginEvent and UserInfoEvent arrive on
 * the main thread and refresh the nickname, the avatar and the no-VIP tip.
 */
package com.evnenor.mk.nature

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.DimenUtils
import unnamed.Document
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LoginEvent
import unnamed.PayConfig
import unnamed.PayFalseSizeListener
import unnamed.Popup
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipPayPresenter
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/**
 * The ARouter path lets other modules open this screen by route, while start opens it directly
 * with an explicit Intent.
 */
@Route(path = "/nature/VipActivity")
class MKGrantVipAct : BaseVipActivity() {
    /**
     * Reading this before initData assigns it throws UninitializedPropertyAccessException, which
     * selectedPayType catches.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * One helper serves the whole activity: auto-renew products are handed to it, presenters share
     * it, and onDestroy releases it.
     */
    private val aliPayHelper = AliPayHelper(this)
    val adapter: RenewalVipProductAdapter by lazy { RenewalVipProductAdapter() }
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MKGrantVipAct::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Builds a VipPayPresenter for the product and gives it the pay type, eventHelper and
     * aliPayHelper before PayManager runs it. A success callback closes the screen through
     * dismissPopupAndFinish(0).
     */
    private fun startPurchase(_product: VipProductBean) {
        val manager = PayManager
        // Only auto-renew products are passed to aliPayHelper, so any other product leaves it
        // holding whatever it was given before.
        if (manager.isAutoRenewProduct(_product)) {
            aliPayHelper.setProduct(_product)
        }
        val payPresenter = VipPayPresenter(this@MKGrantVipAct, _product)
        payPresenter.sizeListener = object : PayFalseSizeListener<Int> {
            override fun onSuccess(code: Int) {
                dismissPopupAndFinish(0)
            }

            override fun onFailed(code: Int) {
            }
        }
        // The same pay type is written to eventHelper so tracked events report the mode actually
        // used.
        payPresenter.payType = selectedPayType()
        eventHelper?.payMode = payPresenter.payType
        payPresenter.eventHelper = eventHelper
        payPresenter.aliPayHelper = aliPayHelper
        manager.startPay(payPresenter)
    }
    private fun showProductInfo(product: VipProductBean) {
        val info = product.goodsExtDoc
        // TextUtils.isEmpty is true for both null and "", so either value hides the info text.
        if (!TextUtils.isEmpty(info)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = info
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        // Depends on payTypeHelper, so this must not run before initData.
        payTypeHelper.bindProduct(product)
    }
    /**
     * Parses the cached JSON into a Document, stores it in AppSettings and shows it. If nothing is
     * cached, the views are left untouched.
     */
    override fun loadUserInfo() {
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val cachedConfig = GsonUtils.fromJson(json, Document::class.java)
            Tag.printD(StringDecoder.decode("") + cachedConfig)
            AppSettings.setCachedConfig(cachedConfig)
            showUserInfo(cachedConfig)
        }
    }
    /**
     * A null config or item falls back to empty strings. The avatar is loaded at a size of 100 dp
     * converted to pixels.
     */
    private fun showUserInfo(config: Document?) {
        val nickname = config?.item?.name ?: ""
        findViewById<TextView>(R.id.tv_nickname).text = nickname
        val avatar = config?.item?.kind ?: ""
        val avatarSize = DimenUtils.dp(100, this)
        ImageLoader.with(this).load(avatar).override(avatarSize).into(findViewById<ImageView>(R.id.iv_avatar))
    }
    /**
     * Falls back to PayType.ALI when the helper throws, including when it is still uninitialised.
     */
    private fun selectedPayType(): PayType {
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }
    /**
     * Balances the register call in initData, so the destroyed activity no longer receives events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }
    /**
     * Only logins update the header, so a logout event leaves the old name and avatar on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            showUserInfo(event.document)
        }
    }
    override fun initViews() {
        super.initViews()
        AppSettings.loadConfig()
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        findViewById<RecyclerView>(R.id.listVip).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds an 8 dp bottom gap under every row, the last row included.
                outRect.set(0, 0, 0, DimenUtils.dp(8, this@MKGrantVipAct))
            }
        })
    }
    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.iv_btn_back).setOnClickListener {
            onBackPressed()
        }
        // Stores the tapped position, shows that product's info if the position is in range, and
        // then redraws every row so each one reads the new selectedIndex.
        adapter.setOnItemClickListener { adapter, view, position ->
            var adapter = adapter as RenewalVipProductAdapter
            adapter.selectedIndex = position
            val products = adapter.data
            if (position < products.size) {
                showProductInfo(products[position])
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            if (!AppSettings.isLogin()) {
                Popup.Builder(this).setPopup(LoginDialog(this)).show()
            }
        }
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // isValid returns false for a second tap on the same view within 1000 ms, so rapid
            // repeat taps are dropped.
            if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000L)) {
                return@setOnClickListener
            }
            var product: VipProductBean? = null
            val products = adapter.data
            if (adapter.selectedIndex < products.size) {
                product = products[adapter.selectedIndex]
            }
            // The click is tracked before any checks, so taps that end with no product or no
            // network are still recorded.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    product?.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            if (product == null) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Ask the user to log in first when paying requires an account
            if (PayConfig.isLoginRequiredBeforePay() && !AppSettings.isLogin()) {
                // Touching outside the dialog will not close it, and a successful login resumes
                // the purchase with the product captured here.
                Popup.Builder(this).setDismissOnTouchOutside(false)
                    .setPopup(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                        override fun onLoginSuccess() {
                            startPurchase(product!!)
                        }
                    })).show()
            } else {
                startPurchase(product!!)
            }
        }
        // Tracks the tap, then opens a web page whose URL is joined from decoded pieces around the
        // app channel.
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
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
            val channel = AppSettings.getChannel()
            WebViewActivity.start(
                this,
                StringDecoder.decode("") + channel + StringDecoder.decode("") + urlParam + StringDecoder.decode("")
            )
        }
    }
    override fun postData() {
        super.postData()
        // Products arrive through a callback, and performProductInfo receives the list.
        PayManager.loadSinglePayProducts { items -> performProductInfo(items) }
    }
    fun performProductInfo(items: ArrayList<VipProductBean>) {
        // An empty list returns early, leaving the adapter with its previous data.
        if (items.size == 0) return
        // The adapter chooses a product for the current pay type and calls back so its info is
        // shown.
        adapter.selectProduct(items, selectedPayType()) { product ->
            showProductInfo(product)
        }
    }
    override fun initData() {
        // Registration happens first, so events posted after this point, such as any that follow
        // fetchUserInfo, reach the subscribers.
        EventBus.getDefault().register(this)
        AppSettings.fetchUserInfo()
        loadUserInfo()
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility = if (AppSettings.hasAnyVip()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // execute runs only after style is set to NATURE, inside apply.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            style = PayTypeViewHelper.Style.NATURE
            execute()
        }
        aliPayHelper.eventHelper = eventHelper
        // When aliPayHelper is dismissed, the screen closes by the same path as the back button.
        aliPayHelper.setDismissListener {
            onBackPressed()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // Any exception from the view lookup or the VIP check is swallowed, and the tip keeps its
        // current visibility.
        try {
            findViewById<TextView>(R.id.tv_no_vip_tip).visibility = if (AppSettings.hasAnyVip()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }
    override fun getLayoutId() = com.evnenor.mk.R.layout.mk_activity_grant_vip
}
