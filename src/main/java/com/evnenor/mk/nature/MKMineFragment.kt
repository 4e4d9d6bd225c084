/*
 * Fragment for the user's profile screen. It shows an avatar and a nickname from cached config and
 * listens on the default EventBus for login and user-info events to update them. Its taps lead to
 * a login dialog, routing, an info report, a feature-switch screen and a customer-service link.
 * `initView` must register the fragment before the two `@Subscribe` handlers can receive anything.
 * Login results are saved to SPUtils, and a logout clears the saved data and the cached config.
 */
package com.evnenor.mk.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.MkFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionRouter
import unnamed.AppInfoReporter
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.Document
import unnamed.DimenUtils
import unnamed.ImageLoader
import unnamed.LabelText
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.UserInfoEvent

class MKMineFragment : BaseVBFragment<MkFragmentMineBinding, ViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MkFragmentMineBinding =
        MkFragmentMineBinding.inflate(inflater, container, false)

    /**
     * Registers with EventBus first, then fills the profile views from the cached config, wires
     * the click listeners and sets the case-number label.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        val cached = AppSettings.loadCachedConfig()
        // When the cached config has an item, the banner shows it. When it has no item, or there
        // is no config, the next check resets the views to the default avatar and text.
        if (cached?.item != null) {
            showBanner(cached.item)
        }
        if (AppSettings.loadCachedConfig()?.item == null) {
            resetBanner()
        }
        binding.ivVipCard.setOnClickListener {
            ActionRouter.route(requireContext(), EventHelper().also { it.fromPage = StringDecoder.decode("") })
        }
        binding.ivAvatar.setOnClickListener {
            showLoginDialog()
        }
        binding.tvNickname.setOnClickListener {
            showLoginDialog()
        }
        binding.llSetting.setOnClickListener {
            AppInfoReporter.reportBasicInfo(requireContext())
        }
        binding.llFeatureSwitch.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        binding.llGroupQq.setOnClickListener {
            LinkNavigator.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
        // The label depends only on `AppSettings.isCompanyLoggedIn()` at the moment the view is
        // created. Later events do not update it.
        binding.tvCaseNumb.text = if (AppSettings.isCompanyLoggedIn()) LabelText.loggedInLabel() else LabelText.guestLabel()
    }

    private fun showLoginDialog() {
        // Returns early when `AppSettings.hasCachedConfig()` is true, so avatar and nickname taps
        // open the login dialog only when that check is false.
        if (AppSettings.hasCachedConfig()) return
        DialogFactory.DialogBuilder(requireContext())
            .setView(LoginDialog(requireContext()))
            .show()
    }

    private fun showBanner(item: Document.Endpoint?) {
        // A null item leaves every view as it was.
        item?.let {
            binding.tvNickname.visibility = View.VISIBLE
            // The avatar URL comes from the item's `kind` field. The image is loaded at 100 dp,
            // converted to pixels for this context.
            ImageLoader.with(binding.ivAvatar).load(it.kind).override(DimenUtils.dpToPx(100, requireContext())).into(binding.ivAvatar)
            binding.tvNickname.text = it.name
            // The nickname colour depends on `hasAnyVip()`: the decoded colour when it is true,
            // black otherwise.
            binding.tvNickname.setTextColor(if (AppSettings.hasAnyVip()) Color.parseColor(StringDecoder.decode("")) else Color.BLACK)
        }
    }

    private fun resetBanner() {
        binding.tvNickname.text = StringDecoder.decode("")
        binding.tvNickname.setTextColor(Color.BLACK)
        binding.ivAvatar.setImageResource(R.mipmap.cmf4dy)
    }

    /**
     * Runs on the main thread, so the view changes below are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(da: LoginEvent) {
        val loggedIn = da.isLoggedIn()
        // On login, the banner shows the event's item, and the whole document is serialized to
        // JSON, logged and stored in SPUtils. On logout, the cached config is cleared, an SPUtils
        // entry is removed, the banner is reset and a toast is shown.
        if (loggedIn) {
            val io = da.getDocument()
            val u = io?.item
            showBanner(u)
            val json = GsonUtils.toJson(io)
            Tag.printTagged(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            AppSettings.setCachedConfig(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetBanner()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(aa: UserInfoEvent) {
        val io = aa.getUserInfo()
        // A null user info changes nothing.
        if (io != null) {
            // A `vip` of 0 shows the VIP card and keeps the nickname black. Any other value hides
            // the card and uses the decoded colour.
            if (io.vip == 0) {
                binding.ivVipCard.visibility = View.VISIBLE
                binding.tvNickname.setTextColor(Color.BLACK)
            } else {
                binding.ivVipCard.visibility = View.GONE
                binding.tvNickname.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

}
