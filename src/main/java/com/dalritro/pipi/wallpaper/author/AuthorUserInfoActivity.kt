/*
 * Shows an author's profile page: a view pager of two fragments, video first and pictures second,
 * under a tab bar, with the author's name and circle-cropped avatar above it. The author comes
 * from the launch intent. initFragments reads it and builds the adapter, and loadContent then
 * attaches that adapter and links the tabs to the pager. Each tab gets its own inflated view, and
 * the selection listener toggles that view's marker and text style. loadAuthorStats later replaces
 * both tab labels with counts fetched for the author.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_author_user_info.*

import org.json.JSONObject

import unnamed.HttpCallbacks
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions
import unnamed.ReportSender
import unnamed.StringDecoder

class AuthorUserInfoActivity : BaseActivity() {

    private var author: AuthorBean? = null

    /**
     * The bean travels as a Serializable extra under EXTRA_AUTHOR, which initFragments reads back
     * with the same key.
     */
    companion object Launcher {
        @JvmField
        val EXTRA_AUTHOR: String = StringDecoder.decode("")

        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(EXTRA_AUTHOR, bean)
            context.startActivity(intent)
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    /**
     * initFragments must run first, because viewPagerAdapter is lateinit and reading it unassigned
     * throws. A null author leaves the name null and gives the avatar load an empty string.
     */
    override fun loadContent() {
        super.loadContent()
        vpMine.adapter = viewPagerAdapter
        // Keeps up to two pages alive on each side, so with two tabs both fragments stay created
        // while switching.
        vpMine.offscreenPageLimit = 2
        findViewById<TextView>(R.id.authorName).text = author?.name
        ImageLoader2.with(this)
            .load(author?.headUrl ?: "")
            .apply(
                RequestOptions()
                    .circleCrop()
            )
            .into(findViewById(R.id.authorAvatar))
        // The mediator calls setupTabView once per adapter page. Until attach() runs, no tabs are
        // built.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            setupTabView(tab, position)
        }
        tabLayoutMediator.attach()
    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.authorClose)
            .setOnClickListener(this::closeActivity)
        // Repeats setupTabView's styling on each change: selecting shows the tvSelectView marker
        // and bolds the label, and unselecting hides the marker (INVISIBLE keeps its space) and
        // restores normal weight. Tabs without a custom view are skipped.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)!!.visibility = View.VISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)!!.visibility = View.INVISIBLE
                val color  = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Sends the author name in a JSON body. On success, one field of the response is read as a
     * JSON string and parsed into AuthorWallpaperBean. Nothing happens when the author or name is
     * null, and a failure leaves the original titles.
     */
    override fun loadAuthorStats() {
        author?.name?.let {
            val jsonObject = JSONObject()
            jsonObject.put(StringDecoder.decode(""),it)
            ReportSender().requestAuthorStats(jsonObject,object : HttpCallbacks.JsonCallback {
                override fun onSuccess(response: JSONObject?) {
                    response?.let {
                        val jsonStr = it.optString(StringDecoder.decode(""))
                        val authorStats = GsonUtils.fromJson(jsonStr, AuthorWallpaperBean::class.java)
                        if (authorStats != null) {
                            // View updates go through runOnUiThread, whatever thread the callback
                            // arrives on.
                            runOnUiThread {
                                // Tab 0 gets the dynamic count and tab 1 the static count,
                                // matching the video-then-picture order of fragments.
                                tbMine.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                                    StringDecoder.decode("") + authorStats.dynamicCount
                                tbMine.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                                    StringDecoder.decode("") + authorStats.staticCount
                            }
                        }
                    }
                }

                override fun onFailure(response: JSONObject?) {

                }
            })
        }

    }

    /**
     * The order of adds fixes tab positions: 0 is AuthorVideoFragment and 1 is
     * AuthorPictureFragment, as tabTitles and the stats update assume.
     */
    override fun initFragments() {
        super.initFragments()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        if (author == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    lateinit var tabLayoutMediator: TabLayoutMediator

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * setupTabView indexes this array by page position, so it needs one entry per fragment.
     */
    private val tabTitles : Array<String> = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // Inflated with no parent; the view gets layout params only when it is set as the tab's
        // custom view.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        val tabItem = view.findViewById<TextView>(R.id.tvTabItem)
        // 设置 tab 标题
        tabItem.text = tabTitles[position]
        view.tag = position
        // 默认选中第一个 tab 的颜色
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            tabItem.setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
            tabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tabItem.setTextColor(
                Color.parseColor(
                    StringDecoder.decode("")
                )
            )
        }
        tab.customView = view
    }
}
