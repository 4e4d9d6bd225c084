/*
 * Shows a horizontal list of landing items inside rootView and opens full-list or preview screens
 * when they are tapped. init wires the click listeners and then starts a load through
 * HomePresenter, which reports back through the LandingView callbacks onLandingLoaded or
 * onLoadError. beanList is the shared state: the load callback fills it, and each click handler
 * sets its position before launching an activity with it. When loading fails, a no-network layout
 * is shown, and tapping it retries the load.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

class LandingSection(val context: Context, val rootView: View) : LandingView {
    private val presenter = HomePresenter()
    private val headAdapter = LandingHeadAdapter()
    /**
     * listData stays null until the first successful load; the click handlers read this list and
     * its selected position.
     */
    private val beanList =  LandingBeanList()

    /**
     * Listeners are bound before loading, so they are in place by the time data or an error
     * arrives.
     */
    fun init() {
        bindListeners()
        loadData()
    }

    private fun bindListeners() {
        val moreButton = rootView.findViewById<TextView>(R.id.moreLandingHome)
        moreButton.setOnClickListener {
            // Taps are ignored until onLandingLoaded has stored the list.
            if (beanList.listData == null) return@setOnClickListener
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // The full list is always opened at the first item.
            beanList.setPosition(0)
            val intent = Intent(context, LandingActivity::class.java)
            context.startActivity(intent)
        }

        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            // Hides the error view before retrying; a new failure shows it again through
            // onLoadError.
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            loadData()
        }

        headAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as LandingBean
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), contentId = item.id.toString()))
            // The adapter holds the same list that was stored in listData, so this index also
            // selects the matching entry in beanList.
            beanList.setPosition(position)
            LandingPreviewActivity.launcher.open(context, beanList)
        }
    }

    private fun loadData() {
        // Re-attaches the view on every load, including retries.
        presenter.attachLandingView(this)
        presenter.loadLandingDefault()
    }

    override fun onLandingLoaded(beans: ArrayList<LandingBean>) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
        // The layout manager and adapter are set again on each successful load.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = headAdapter
        headAdapter.setList(beans)
        beanList.listData = beans
    }

    /**
     * The error type is not used; every failure shows the same no-network layout.
     */
    override fun onLoadError(type: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }
}
