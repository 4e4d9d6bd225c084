/*
 * Drives a home-screen strip of magic items: initialize wires the "more" button and item clicks,
 * then registers itself with a HomePresenter and calls loadData(1). When the presenter calls back
 * with a list, the horizontal RecyclerView gets its layout manager and adapter and is filled.
 * Tapping an item passes an event carrying the item's id to EventTracker2.track and opens
 * MagicPreviewActicity with the bean as an extra. Tapping "more" tracks an event and opens
 * MagicActivity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.loadData
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeController(
    val context: Context,
    val rootView: View
) : MagicListCallback {

    private var presenter = HomePresenter()
    private var magicHeadAdapter = MagicHeadAdapter()

    fun initialize() {
        bindListeners()
        loadData()
    }

    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener {
            onMoreMagicClick(it)
        }

        magicHeadAdapter.setOnItemClickListener { adapter, view, position ->
            onMagicItemClick(adapter, view, position)
        }
    }

    private fun loadData() {
        // Attaching before loadData(1) lets the presenter deliver results to onMagicListLoaded on
        // this controller.
        presenter.attachMagicListView(this)
        presenter.loadData(1)
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        // The layout manager and adapter are reassigned on every load callback, then setList
        // replaces the adapter's items with the new list.
        rootView.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).adapter = magicHeadAdapter
        magicHeadAdapter.setList(list)
    }

    override fun onIndexChanged(position: Int) {

    }

    private fun onMagicItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes the clicked adapter holds MagicBean items, and position indexes its
        // current data.
        val bean = adapter.data[position] as MagicBean
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                bean.id.toString()
            )
        )
        val intent = Intent(context, MagicPreviewActicity::class.java)
        // The bean travels as an intent extra, so MagicBean must be a type an Intent can store.
        intent.putExtra(StringDecoder.decode(""), bean)
        context.startActivity(intent)
    }

    private fun onMoreMagicClick(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        context.startActivity(Intent(context, MagicActivity::class.java))
    }
}
