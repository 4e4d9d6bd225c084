/*
 * Shows the user's profile screen: the avatar, the nickname, the VIP text and rows for login,
 * settings, VIP purchase, app switching and customer service. In initData it reads a user record
 * saved as JSON in SPUtils, puts it into the AppSettings cached config and fills the header, and
 * only then registers with EventBus; onDestroy unregisters. LoginEvent keeps the stored JSON, the
 * header and, on logout, the cached config in step, and UserInfoEvent fills the VIP labels. Every
 * view is found through requireView, which throws while no view exists, so these methods must run
 * only while the fragment's view is alive.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView
import com.dalritro.pipi.wallpaper.base.expand.setClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionRouter
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.Document
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LabelText
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.OnPageSelectedListener
import unnamed.StringDecoder
import unnamed.UserInfoEvent

/**
 * 我的模块界面
 */
class NatureMineFragment : BaseFragment(), OnPageSelectedListener {
    var viewPagerAdapter: ViewPagerFragmentAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    /**
     * 显示默认的用户信息
     */
    private fun showDefaultUser() {
        // Puts the header back to the bundled default avatar and a fixed name text, so after
        // logout it no longer shows the last user.
        ImageLoader.with(this).load(R.mipmap.ic_mine_default_head_pic).into(
            requireView().findViewById<CircleImageView>(
            R.id.imgMineHead)
        )
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }

    /**
     * 构建
     * 根据index设置不同的type
     */
    private fun buildWallPaperListIntent(index: Int): Intent {
        // Indexes 0 to 3 each pick their own type value, and any other index, such as 5 or -1,
        // falls to the else branch; the chosen type is stored under a single extra key.
        val intent = Intent(context, WallPaperListActivity::class.java)
        val type = when (index) {
            0 -> {
                StringDecoder.decode("")
            }
            1 -> {
                StringDecoder.decode("")
            }
            2 -> {
                StringDecoder.decode("")
            }
            3 -> {
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
        intent.putExtra(StringDecoder.decode(""), type)
        return intent
    }

    private fun loadUserInfo() {
        // A missing or empty stored JSON does nothing, so the header keeps its layout defaults;
        // otherwise the parsed record becomes the cached config before the view is updated.
        val userInfoJson = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(userInfoJson)) {
            //有用户信息
            val userInfo = GsonUtils.fromJson(userInfoJson, Document::class.java)
            Tag.print(StringDecoder.decode("") + userInfo)
            //设置缓存配置
            AppSettings.setCachedConfig(userInfo)
            updateUserView(userInfo)
        }
    }

    private fun updateUserView(userInfo: Document?) {
        // The avatar URL comes from item.kind and the name from item.name; a null record or item
        // gives an empty name and leaves the current avatar, because loading runs only for a
        // non-null headPic.
        val headPic = userInfo?.item?.kind
        val nickName = userInfo?.item?.name
        requireView().findViewById<TextView>(R.id.tvMineName).text = if (nickName != null) nickName else ""
        if (headPic != null)
            ImageLoader.with(requireContext()).load(headPic).into(
                requireView().findViewById<CircleImageView>(
                R.id.imgMineHead
            ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration made in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        loadUserInfo()
        // Registering after loadUserInfo means later LoginEvent and UserInfoEvent deliveries
        // overwrite the values restored from storage.
        EventBus.getDefault().register(this)
    }

    override fun onVisible() {
        super.onVisible()
        // This runs each time the fragment becomes visible, and its return value is ignored.
        AppSettings.mainBodyType()
    }



    override fun initView() {
        super.initView()
        // isCompanyLoggedIn is read once here, so the VIP row's visibility stays the same until
        // the view is built again.
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).visibility = if (AppSettings.isCompanyLoggedIn()) View.GONE else View.VISIBLE
        // If the channel equals the decoded constant, specialLabel is shown; any other channel, or
        // a null one, shows defaultLabel.
        requireView().findViewById<CaseNumberTextView>(R.id.tvCaseView).text =  if (AnalyticsConfig.channel ==  StringDecoder.decode("")) {
            LabelText.specialLabel
        }else{
            LabelText.defaultLabel
        }
    }

    override fun onPageSelected(position: Int) {
       }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // The click only acts when the user is not logged in: it tracks an event and then opens
        // LoginDialog. When logged in, the click does nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin).setClickListener {
            if (!AppSettings.isLoggedIn()) {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                DialogFactory.DialogBuilder(requireContext()).setView(LoginDialog(requireContext())).show()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        // The click is tracked before routing, and fromPage on the EventHelper tells the router
        // where the request came from.
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).setOnClickListener{
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            ActionRouter.route(
                requireContext(),
                EventHelper().apply { fromPage = StringDecoder.decode("") }
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener{
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            // The link is opened with the host activity, not only a context.
            LinkNavigator.navigate(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On login the header is updated first, then the same record is turned into JSON and saved
        // under the key loadUserInfo reads, so the next start restores it. This branch does not
        // touch AppSettings' cached config.
        if (event.isLogin) {
            val userInfo = event.userInfo
            updateUserView(userInfo)
            val userInfoJson = GsonUtils.toJson(userInfo)
            Tag.print(StringDecoder.decode("") + userInfoJson)

            //存储到本地
            SPUtils.getInstance().put(StringDecoder.decode(""), userInfoJson)
        } else {
            //退出登陆信息也要清空
            AppSettings.setCachedConfig(null)
            //清空本地存储的用户信息
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            //默认显示
            showDefaultUser()
            // The toast comes after the config, the stored record and the header have all been
            // cleared.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:UserInfoEvent) {
        event.devicesUserInfo?.let {
            // A null devicesUserInfo changes nothing. vip equal to 0 sets both labels to fixed
            // texts; any other value shows vipDoc as the info text.
            if (it.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringDecoder.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = it.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            }
        }
    }

}
