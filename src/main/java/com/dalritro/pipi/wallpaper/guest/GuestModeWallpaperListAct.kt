/*
 * Shows guest mode's wallpaper list as a two-column grid, fetched through ReportSender each time
 * loadData runs. On success the no-network panel is hidden, the parsed list replaces the adapter
 * contents and a footer is appended whose button restarts to the launcher. On failure the panel is
 * shown, and tapping it calls loadData again. Tapping an item opens the detail screen with the
 * whole list and the tapped position, and the back key opens an exit dialog.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.AppSettings
import unnamed.DetailArgs
import unnamed.DialogFactory
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.StringDecoder

class GuestModeWallpaperListAct : BaseActivity() {

    /**
     * Created on first access with an empty list and no title row. It is filled only by loadData's
     * success callback.
     */
    val adapter by lazy { WallPaperListAdapter(this, arrayListOf(), includeTitle = false) }

    override fun getLayoutId() = R.layout.activity_guest_mode_wallpaper_list

    /**
     * Each call inflates a new footer view. Because the parent is null, layout parameters from the
     * layout's root are not applied.
     */
    private fun createFootView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_guest_mode_foot_view, null)
        view.findViewById<TextView>(R.id.tvGetMore).setOnClickListener { AppSettings.restartToLauncher(this) }
        return view
    }

    /**
     * super is not called, so the back key does not finish the activity itself. Only the exit
     * dialog, shown without an ad, decides what happens next.
     */
    override fun onBackPressed() {
        DialogFactory.DialogBuilder(this)
            .asDialog(ExitDialog(this, showAd = false))
            .show()
    }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.llBackTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decodeString("")

        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // The detail screen gets a fresh copy of the adapter data. Every item must be a
        // WallPaperBean, or the cast throws when the item is tapped.
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.launchDetail(
                this,
                args = DetailArgs(ArrayList(adapter.data.map { it as WallPaperBean }), position),
                pageTag = PageTag.GUEST
            )
        }

        // The no-network panel doubles as a retry button, because it is visible only after a
        // failed request.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        // The progress bar is shown before the request. Both callbacks remove it, so a response of
        // either kind clears it.
        AppSettings.showProgressBar(activity = this)
        val reportSender = ReportSender()
        reportSender.requestGuestList(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
                AppSettings.removeProgressBar(this@GuestModeWallpaperListAct)
                // A null response yields a null list, and that null is passed straight to setList.
                val list = json?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decodeString("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                adapter.setList(list)
                adapter.addFooterView(createFootView())
            }

            // The adapter is left untouched on failure, so the rows from an earlier successful
            // load stay under the panel.
            override fun onFailure(json: JSONObject?) {
                AppSettings.removeProgressBar(this@GuestModeWallpaperListAct)
                findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
            }
        })
    }

}
