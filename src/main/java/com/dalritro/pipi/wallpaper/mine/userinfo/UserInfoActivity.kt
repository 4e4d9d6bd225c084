/*
 * Runs the profile screen, with avatar, name, age and gender rows built from included layouts
 * whose title and info TextViews are filled in here. initData registers the activity with EventBus
 * and passes it to HomePresenter as its UserInfoListener. onUserInfoChanged and onLoadError fill
 * the age and gender rows, and onMessageEvent refreshes the name and avatar after a successful
 * login. The age options and gender code taken from the bean are kept in fields and passed to
 * AgeDialog and GenderDialog when their rows are tapped.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeListener
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.GenderListener
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.UserInfoListener

class UserInfoActivity : BaseActivity(),
        UserInfoListener {

    /**
     * Options for AgeDialog, copied from the latest bean in onUserInfoChanged. It stays null until
     * that callback runs, and showAgeDialog treats null as not loaded yet.
     */
    private var ageDescList: ArrayList<String>? = null
    // Gender code handed to GenderDialog (1 or 2)
    private var genderType = 0
    private val presenter = HomePresenter()

    private fun showGenderDialog(activity: UserInfoActivity, view: View) {
        // Tracks an event before the gender dialog opens; the event name and its parameters come
        // from decoded strings.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        DialogFactory.DialogBuilder(activity)
                .setContent(GenderDialog(activity, genderType, object : GenderListener {
                    // A null selection changes nothing. A label matching the first decoded string
                    // sets code 2, and one matching the second sets 1. Any other label leaves
                    // genderType as it was but is still written into the gender row.
                    override fun onSelected(descStr: String?) {
                        if (descStr == null) {
                            return
                        }
                        if (descStr == StringDecoder.decode("")) {
                            genderType = 2
                        } else if (descStr == StringDecoder.decode("")) {
                            genderType = 1
                        }
                        val tvGender =
                                activity.findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
                        tvGender.text = descStr
                    }

                }))
                .show()
    }

    override fun initViews() {
        (findViewById<View>(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility =
                View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text =
                StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text =
                StringDecoder.decode("")
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text =
                StringDecoder.decode("")
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text =
                StringDecoder.decode("")
        // With a cached config, the current user's name and avatar are shown and the name row is
        // made unclickable, so LoginDialog cannot open. The safe-call chain passes null on when
        // there is no current user or item.
        if (AppSettings.hasCachedConfig()) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
                    AppSettings.currentUser()?.item?.name
            ImageLoader2.with(this)
                    .load(AppSettings.currentUser()?.item?.kind)
                    .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            // Otherwise a decoded placeholder name and the default head image are shown, and the
            // name row stays clickable so it can open LoginDialog.
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
                    StringDecoder.decode("")
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true
            ImageLoader2.with(this)
                    .load(R.mipmap.ic_head_w44)
                    .into(
                            findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar)
                    )
        }
    }

    private fun showAgeDialog(activity: UserInfoActivity, view: View) {
        // Without an age list, a toast is shown and a reload is requested, but the dialog does not
        // open. The user must tap again after onUserInfoChanged has filled the list.
        if (ageDescList == null) {
            Toast.makeText(getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT)
                    .show()
            loadUserInfo()
            return
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // ageDescList was checked to be non-null just above. The listener only writes the picked
        // label into the age row and keeps no code for it.
        val dialog = DialogFactory.DialogBuilder(activity).setContent(
            AgeDialog(activity, ageDescList!!, object : AgeListener {
                override fun onSelected(descStr: String?) {
                    if (descStr == null) {
                        return
                    }
                    val tvAge =
                            activity.findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
                    tvAge.text = descStr
                }

            })
        )
        dialog.show()
    }

    private fun showLoginDialog(activity: UserInfoActivity, view: View) {
        DialogFactory.DialogBuilder(activity)
                .setContent(LoginDialog(activity))
                .show()
    }

    override fun setupListeners() {
        super.setupListeners()

        val activity = this

        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener { v ->
            showGenderDialog(activity, v)
        }

        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener { v -> showAgeDialog(activity, v) }

        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener { v ->
            showLoginDialog(activity, v)
        }

        // initViews runs after the click listeners are set because View.setOnClickListener makes a
        // view clickable. Calling it afterwards keeps the isClickable = false set for a cached
        // user.
        this.initViews()
    }

    override fun initData() {
        super.initData()
        // Registration lets onMessageEvent receive LoginEvent.
        EventBus.getDefault().register(this)
        // The presenter gets this listener here, before any loadUserInfo call is forwarded to it.
        this.presenter.setUserInfoView(this)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                来源页面ID = StringDecoder.decode("")
            )
        )
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so views are updated directly. A
     * failed login leaves the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isSuccess()) {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
                    AppSettings.currentUser()?.item?.name
            ImageLoader2.with(this)
                    .load(AppSettings.currentUser()?.item?.kind)
                    .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
            // Once logged in, tapping the name row no longer reopens LoginDialog.
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }

    override fun loadUserInfo() {
        // Only forwards to the presenter, which received this listener in initData.
        this.presenter.loadUserInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_info_activity
    }

    override fun onUserInfoChanged(bean: UserInfoBean) {
        val tvGender =
                findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
        val tvAge =
                findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
        tvGender.text = bean.sexDesc
        tvAge.text = bean.ageDesc
        ageDescList = bean.ageDescList
        // A sexDesc that matches the decoded label gives code 2, and anything else, null included,
        // gives 1. For example, if the bean's sexDesc equals that label, the next GenderDialog
        // opens with 2.
        genderType =
                if (bean.sexDesc != StringDecoder.decode("")) 1 else 2
    }

    /**
     * ctrlCode is not used. Both rows are reset to decoded fallback text, while ageDescList and
     * genderType keep their earlier values.
     */
    override fun onLoadError(ctrlCode: Int) {
        val tvGender =
                findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
        val tvAge =
                findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
        tvGender.text = StringDecoder.decode("")
        tvAge.text = StringDecoder.decode("")
    }
}
