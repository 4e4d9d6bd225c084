/*
 * Runs the profile screen: it fills the user header from a cached login record, wires each tap
 * target to an activity, external link or dialog (most send a tracking event first), and keeps the
 * header in step with login and VIP events from EventBus. AppSettings and SPUtils hold the shared
 * login state: a login event writes it, a logout clears it, and `loadUserInfo` reads it back when
 * the view is built. The fragment registers with EventBus in `initView` and unregisters in
 * `onDestroy`. Its handlers reach views through `requireView()`, so they need the view to exist
 * when an event arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setSafeClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionRouter
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.Document
import unnamed.EventTracker
import unnamed.FragmentCallbacks
import unnamed.ImageLoader2
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.UserInfoEvent

/**
 * Base-class hooks set up data, views and listeners. EventBus handlers change the UI after that.
 */
class MineFragment : BaseFragment(), FragmentCallbacks {

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine

    override fun initData() {
        super.initData()
        // Calls `AppSettings.syncConfig` before any view is bound, so the config is synced
        // whenever the fragment's data is initialised.
        AppSettings.syncConfig()
    }

    override fun refreshView() {
        super.refreshView()
        // The desk shortcut is only shown when the ad config enables it
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility = if (AdManager.getAdConfig()?.customerSwitch == 1) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()

        // Tapping the login group opens the login dialog only when AppSettings reports no cached
        // config. With a config present, the tap does nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin).setSafeClickListener {
            if (!AppSettings.hasCachedConfig()) {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                ))
                DialogFactory.DialogBuilder(requireContext()).setCustomView(LoginDialog(requireContext())).show()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode("")))
            // Passes type 1, so `createWallPaperIntent` takes its branch 1 and puts that value
            // under the list's extra key. The download entry below passes 3 and gets branch 3, so
            // both open the same list activity with different content types.
            startActivity(createWallPaperIntent(1))
        }

        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode("")))
            startActivity(createWallPaperIntent(3))
        }

        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Uses `context?.let` rather than `requireContext()`, so a tap that arrives while the
            // fragment is detached is ignored instead of throwing.
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }
        }

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Hands an `EventHelper` to `ActionRouter` with `fromPage` set, so the router knows
            // which page the request came from.
            ActionRouter.route(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode("")))
            // The link handlers get the hosting activity (`requireActivity()`) rather than a plain
            // context. Only the QQ and Douyin entries send a tracking event; the Kuaishou entry
            // does not.
            LinkNavigator.navigate(requireActivity(), LinkType.QQ_GROUP)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode("")))
            LinkNavigator.navigate(requireActivity(), LinkType.DOU_YIN)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            LinkNavigator.navigate(requireActivity(), LinkType.KUAI_SHOU)
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.start(requireContext())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in `initView`. Without it, EventBus would keep a reference
        // to this fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * `ThreadMode.MAIN` delivers the event on the main thread, which the view updates inside the
     * handler need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(da: LoginEvent) {
        if (da.isLogin) {
            // Show the logged-in user and cache it as JSON
            da.document.apply {
                bindUserInfo(this)
                // The same document that was just bound is serialised with Gson, logged, then
                // stored in SPUtils.
                val jsonResult = GsonUtils.toJson(this)
                Tag.printDefault(StringDecoder.decode("") + jsonResult)
                SPUtils.getInstance().put(StringDecoder.decode(""), jsonResult)
            }
        } else {
            // Logout clears the cached config through AppSettings and removes the stored
            // preference entry. It then resets the header to the default avatar and name and shows
            // a short toast.
            AppSettings.setCachedConfig(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            showDefaultUser()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(aa:UserInfoEvent){
        // A null `userInfo` leaves both VIP labels unchanged. `vip == 0` shows fixed texts. Any
        // other value shows the user's `vipDoc` as the VIP info.
        aa.userInfo?.apply {
            if (this.vip == 0){
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringDecoder.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ea:RefreshEvent){

    }

    override fun initView() {
        super.initView()
        // The cached user is bound before registering, so a login event delivered after
        // registration overwrites the cached header rather than being overwritten by it.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onVisible() {
        super.onVisible()
        // Records a tracking event each time the page becomes visible. The third field is
        // deliberately null here, unlike the click events.
        EventTracker.track(StringDecoder.decode(""),EventTracker.buildEvent(
            StringDecoder.decode(""),StringDecoder.decode(""),null,StringDecoder.decode("")))
    }

    private fun loadUserInfo() {
        // When `loadCachedConfig` returns null, nothing is bound and the layout's default header
        // stays.
        AppSettings.loadCachedConfig()?.apply {
            bindUserInfo(this)
        }
    }

    override fun onPageSelected(position: Int) {
    }

    private fun showDefaultUser() {
        requireView().findViewById<CircleImageView>(R.id.imgMineHead).apply {
            // Loads the bundled default avatar. The image loader is scoped to this fragment here,
            // whereas `bindUserInfo` scopes it to the context.
            ImageLoader2.with(this@MineFragment)
                .load(R.mipmap.ic_mine_default_head_pic).into(this)
        }
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }

    /**
     * The name is taken from `item.name` and falls back to an empty string. The avatar URL is
     * taken from `item.kind` and loaded only when non-null. A null URL keeps whatever avatar was
     * already shown, such as the default one.
     */
    private fun bindUserInfo(io: Document?) {
        val headerUrl = io?.item?.kind
        val userName = io?.item?.name
        requireView().findViewById<TextView>(R.id.tvMineName).text = userName ?: ""
        if (headerUrl != null ){
            requireView().findViewById<CircleImageView>(R.id.imgMineHead).apply {
                ImageLoader2.with(requireContext()).load(headerUrl).into(this)
            }
        }
    }

    /**
     * Maps the type codes 0–3 to their own extra values, and any other code to a fallback value.
     * For example, type 3 takes the branch 3 value. The result is stored under one fixed extra key
     * on an intent for `WallPaperListActivity`.
     */
    private fun createWallPaperIntent(type: Int): Intent {
        // Built from the nullable `context`, unlike the other launches, which use
        // `requireContext()`.
        val intent = Intent(context, WallPaperListActivity::class.java)
        val itemType = when (type) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), itemType)
        return intent
    }
}
