/*
 * Shows the VIP purchase page: the user's cached name and photo, a horizontal list of products, a
 * pay type picker, a promo banner and the current VIP expiry text, then starts payment for the
 * chosen product. initViews binds the cached user and the list, initData builds payTypeHelper,
 * wires aliPayHelper and requests the banner, and postData loads products and VIP info.
 * bindProduct calls payTypeHelper directly, so it must not run before initData has set that
 * lateinit field. The grant button leads through network and login checks to startPayment2, whose
 * success callback and the back-press scene check both end in dismissPopupAndFinish and then
 * checkExitIntent.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbTestHelper
import unnamed.AppSettings
import unnamed.ConfigLoader
import unnamed.DialogFactory
import unnamed.Document
import unnamed.EventTracker
import unnamed.HttpCallbacks
import unnamed.ImageLoader2
import unnamed.LaunchHelper
import unnamed.NewUserGiftHelper
import unnamed.PageIntentFactory
import unnamed.PayCallback2
import unnamed.ReportSender
import unnamed.SceneHolder
import unnamed.StringDecoder
import unnamed.VipPageEvent
import unnamed.VipPresenter
import unnamed.VipPayPresenter

class GrantVipAct : BaseVipActivity() {

    companion object {
        /**
         * Opens the page with a bare intent that carries no extras.
         */
        fun start2(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }

        var isGranted = false
    }


    /**
     * 支付方式管理者
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * 支付助手
     */
    private val aliPayHelper =
        AliPayHelper(this)

    /**
     * 数据 presenter
     */
    var presenter = VipPresenter(this)

    /**
     * Holds the product list and selectedIndex, which product clicks, grant clicks and
     * performProductInfo all read or change.
     */
    val adapter by lazy { VipProductAdapter() }

    /**
     * Starts empty and is only filled by loadBannerData once the banner response arrives.
     */
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip
    }

    override fun initViews() {
        super.initViews()

        // The grant button's label comes from PayManager's agreement text, not from the layout.
        this.findViewById<TextView>(R.id.tvVipGrant).text = PayManager.getProxyAgreementText()

        // A null cached config, or one without an item, falls back to the decoded placeholder name
        // in bindUserInfo.
        bindUserInfo(AppSettings.loadCachedConfig())
        this.findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        this.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        val act = this
        this.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                onCloseClick(act, it)
            }
        adapter.setOnItemClickListener { adapter, view, position ->
            onProductClick(act, adapter, view, position)
        }
        this.findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            onGrantClick(act, it)
        }
        this.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            onAgreementClick(act, it)
        }
        this.findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            onRenewClick(act, it)
        }
        this.findViewById<CheckBox>(R.id.cbAgree)
            .setOnCheckedChangeListener { compoundButton, b ->
                onAgreeChanged(compoundButton, b)
            }
    }

    /**
     * Products load asynchronously, and performProductInfo ignores an empty result, so the product
     * panel can stay unbound.
     */
    override fun postData() {
        super.postData()
        PayManager.loadProducts {
            performProductInfo(it)
        }
        loadVipInfo()
    }

    override fun initData() {
        super.initData()

        // 初始化支付方式界面
        payTypeHelper =
            PayTypeViewHelper(this.findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        aliPayHelper.setEventHelper(BaseVipActivity.eventHelper)
        // Closing from the pay helper goes through onBackPressed, so the back-press tracking and
        // scene check still run.
        aliPayHelper.setCloseCallback {
            this.onBackPressed()
        }
        loadBannerData()
    }

    /**
     * Tracks the back press, then leaves the decision to presenter.handleScene. CLOSE performs the
     * real back, PAY_SUCCESSFUL runs the finish path, and any other scene keeps the page open.
     */
    override fun onBackPressed() {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        presenter.handleScene(BaseVipActivity.eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                // Goes through dismissPopupAndFinish instead of finishing directly, so the gift
                // popup and scene events still fire after a purchase.
                Detain4ClickBackScene.PAY_SUCCESSFUL -> dismissPopupAndFinish(0)
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the pay helper after the base class has finished its own teardown.
        aliPayHelper.destroy()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                execId = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
    }

    /**
     * Shows the new-user gift popup, dismisses the popup held by WallPaperModuleHelper's reference
     * if it still exists, and posts SceneHolder. It posts VipPageEvent only when the tracked
     * fromPage matches one decoded value, then leaves via checkExitIntent.
     */
    override fun dismissPopupAndFinish(delay: Int) {
        NewUserGiftHelper.showGiftPopup()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        EventBus.getDefault().post(SceneHolder())
        if (BaseVipActivity.eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(VipPageEvent())
        }
        this.checkExitIntent()
    }

    /**
     * For a non-empty list, the adapter chooses the product to select using the current pay type,
     * and its callback binds that product into the panel.
     */
    fun performProductInfo(list: ArrayList<VipProductBean>) {
        if (list.size == 0) {
            return
        }
        adapter.selectProduct(list, getPayType()) {
            bindProduct(it)
        }
    }

    /**
     * Takes the name from item.name and the photo URL from item.kind. A null name shows as empty
     * text, and a null URL leaves the current image in place.
     */
    private fun bindUserInfo(io: Document?) {
        io?.item?.let {
            val name = it.name
            val photoUrl = it.kind
            this.findViewById<TextView>(R.id.tvName).text = name ?: ""
            photoUrl?.let { pu ->
                ImageLoader2.with(this)
                    .load(pu)
                    .into(this.findViewById<CircleImageView>(R.id.imgPhoto))
            }
        } ?: run {
            this.findViewById<TextView>(R.id.tvName).text = StringDecoder.decode("")
        }
    }

    /**
     * The extra description shows only when non-empty. The agree checkbox needs both an auto-renew
     * product and the CHECK_IS_AGREE_PROXY flag at 1, while the renew link needs only auto-renew.
     */
    private fun bindProduct(product: VipProductBean) {
        if (!TextUtils.isEmpty(product.goodsExtDoc)) {
            this.findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tvProductInfo).text = product.goodsExtDoc
        } else {
            this.findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        if (PayManager.isAutoRenewProduct(product) && AbTestHelper
                .checkFlag(ABType.CHECK_IS_AGREE_PROXY, 1)
        ) {
            this.findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            this.findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        this.findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        // Keeps the pay type views in step with the product, so it runs on every selection.
        payTypeHelper.updateProduct(product)
    }

    /**
     * Runs only after banner items have been added. It makes the banner visible, scrolls it
     * vertically with a circle indicator, and ties it to this activity's lifecycle.
     */
    private fun setupBanner() {
        this.findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(
            R.id.openVipBanner
        ).visibility = View.VISIBLE
        this.findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner)
            .addBannerLifecycleObserver(this)
            .setAdapter(vipBannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this), false)
        this.findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner)
            .start()
    }

    private fun onProductClick(
        act: GrantVipAct,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Reads from this activity's adapter rather than the callback's adapter parameter, then
        // marks the tapped position and redraws every item.
        bindProduct(act.adapter.data[position])
        act.adapter.selectedIndex = position
        act.adapter.notifyDataSetChanged()
    }

    private fun onGrantClick(
        act: GrantVipAct,
        it: View
    ) {
        // Resets the presenter before the debounce check, so even a rejected double tap resets it.
        act.presenter.reset()
        // A second tap within 1000 ms of the previous accepted tap on this view returns here.
        if (!DebouncingUtils.isValid(this.findViewById<TextView>(R.id.tvVipGrant), 1000)) {
            return
        }

        var product: VipProductBean? = null
        act.adapter.apply {
            val list = this.data
            // If selectedIndex is past the end, for example 0 with an empty list, product stays
            // null. The click is then tracked with a blank name and no payment starts.
            if (this.selectedIndex < list.size) {
                product = list[act.adapter.selectedIndex]
            }
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product?.showGoodsName ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                act.payTypeHelper.getPayType().code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        product?.let {
            // With no connection a toast is shown and payment is not attempted.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            // When config has loaded but no cached user config exists, a non-cancelable login
            // dialog appears first. Payment starts only from its success callback, and not at all
            // if login never succeeds.
            if (ConfigLoader.isLoaded() && !AppSettings.hasCachedConfig()) {
                DialogFactory.DialogBuilder(act)
                    .setCancelable(false)
                    .setPopup(
                        LoginDialog(
                            act
                        ).withLoginSuccessCallBack(object :
                            LoginDialog.LoginSuccessCallback {
                            override fun onLoginSuccess() {
                                act.startPayment2(it)
                            }
                        })
                    ).show()
            } else {
                act.startPayment2(it)
            }
        }
    }

    private fun onCloseClick(act: GrantVipAct, it: View) {
        this.onBackPressed()
    }

    /**
     * Any exception from the helper, including reading it before initData sets it, falls back to
     * ALI.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun onAgreementClick(act: GrantVipAct, it: View) {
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
        // Builds the agreement URL by joining decoded pieces around the localized title and the
        // decoded argument.
        val urlArg = StringDecoder.decode("")
        val title = AppSettings.getLocalizedTitle()
        val url =
            StringDecoder.decode("") + title + StringDecoder.decode("") +
                    urlArg + StringDecoder.decode("")
        LaunchHelper.handleLaunch(act, url)
    }

    private fun onRenewClick(act: GrantVipAct, it: View) {
        // Builds the renew terms URL the same way as onAgreementClick, but with the localized
        // label in place of the title.
        val urlArg = StringDecoder.decode("")
        val label = AppSettings.getLocalizedLabel()
        val url =
            StringDecoder.decode("") + label + StringDecoder.decode("") +
                    urlArg + StringDecoder.decode("")
        LaunchHelper.handleLaunch(act, url)
    }

    private fun onAgreeChanged(compoundButton: CompoundButton, b: Boolean) {
        // Only tracks the new state. The checkbox itself is handed to the pay presenter in
        // startPayment2.
        val state = StringDecoder.decode(if (b) "" else "")
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state
            )
        )
    }

    private fun startPayment2(product: VipProductBean) {

        // The pay type is read once here, so tracking, the presenter and eventHelper.payMode all
        // get the same value.
        val payType = getPayType()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product.showGoodsName ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )

        // Only auto-renew products are handed to aliPayHelper.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setProduct(product)
        }

        // On success the page finishes through dismissPopupAndFinish(0). On failure nothing
        // happens, so the user stays on this page.
        val holder = VipPayPresenter(this, product)
        holder.setSizeListener(object : PayCallback2<Int, Int> {
            override fun onSuccess(t: Int) {
                dismissPopupAndFinish(0)
            }

            override fun onFailure(t: Int) {

            }
        })
        holder.payType = payType
        // Records the chosen mode on the shared event helper, if one exists, before payment
        // starts.
        BaseVipActivity.eventHelper?.payMode = payType
        holder.eventHelper = BaseVipActivity.eventHelper
        holder.aliPayHelper = aliPayHelper
        holder.checkBox = this.findViewById<CheckBox>(R.id.cbAgree)
        PayManager.startPay(holder)
    }

    /**
     * Parses a JSON string field of the response into a banner group. A null response, a missing
     * lamps list or a failed request leaves the banner unset.
     */
    private fun loadBannerData() {
        ReportSender().request(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(res: JSONObject?) {
                (if (res == null) null else GsonUtils.fromJson(
                    res.optString(StringDecoder.decode("")),
                    OpenVipBannerItemBeanGroup::class.java
                ))?.lamps?.let {
                    vipBannerAdapter.addItems(it)
                    setupBanner()
                }
            }

            override fun onFailure(res: JSONObject?) {}
        })
    }

    /**
     * Ignores the callback's result code. For a type-1 VIP it writes the vipDate of each entry
     * with vipType 1, so the last match wins; otherwise it shows the decoded fallback text.
     */
    private fun loadVipInfo() {
        AppSettings.fetchUserInfo(object : AppSettings.ResultCallback {
            override fun onResult(result: Int) {
                if (AppSettings.hasType1Vip()) {
                    AppSettings.getUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {
                        if (it.vipType == 1) {
                            this@GrantVipAct.findViewById<TextView>(R.id.tvDes)?.text =
                                it.vipDate ?: ""
                        }
                    }
                } else {
                    this@GrantVipAct.findViewById<TextView>(R.id.tvDes)?.text =
                        StringDecoder.decode("")
                }
            }
        })
    }

    /**
     * When the intent came from a page, it opens a follow-up page and calls the base back press
     * after 1000 ms, removing the progress bar first. Otherwise it goes back at once.
     */
    private fun checkExitIntent() {
        // 判断意图
        if (PageIntentFactory.isLaunchedFromPage(intent)) {
            AppSettings.startPage(StringDecoder.decode(""), activity = this)
            Handler(Looper.getMainLooper()).postDelayed({
                AppSettings.removeProgressBar(this)
                invokeSuperBackPressed()
            }, 1000)
        } else {
            // Calls BaseVipActivity's back press, skipping this class's override so the tracking
            // and scene check do not run again.
            super.onBackPressed()
        }
    }

    /**
     * Wraps the base back press so the delayed callback above can reach it.
     */
    private fun invokeSuperBackPressed() {
        super.onBackPressed()
    }
}
