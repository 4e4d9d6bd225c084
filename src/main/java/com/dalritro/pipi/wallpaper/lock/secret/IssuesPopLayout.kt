/*
 * A RelativeLayout that inflates its own popup layout, fills a vertical RecyclerView with six
 * fixed IssuesEnum entries and forwards row picks and close taps to a Listener. Setup is deferred
 * with post, so inflation, click binding and data loading run as one queued task after
 * construction. Callbacks read the listener when a click happens, so setListener can be called
 * before or after that task runs.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import kotlin.jvm.JvmOverloads

class IssuesPopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): RelativeLayout(context, attrs) {
    /**
     * Created with the view so it exists before the posted task attaches it to the RecyclerView.
     */
    private val selectAdapter: IssuesSelectAdapter = IssuesSelectAdapter()
    /**
     * Stays null until setListener is called, and the safe calls below then drop clicks.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onSelect(issuesEnum: IssuesEnum)
        fun onClose()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    inner class IssuesSelectAdapter :
        BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        /**
         * Each row shows only the enum's key in its textDetail TextView.
         */
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }

    init {
        // Order matters: bindListeners looks up the close button, which exists only after initView
        // has inflated the layout.
        post {
            initView()
            bindListeners()
            loadIssues()
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        findViewById<RecyclerView>(R.id.popRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        findViewById<RecyclerView>(R.id.popRecyclerView).adapter = selectAdapter
    }

    private fun bindListeners() {
        selectAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as IssuesEnum
            listener?.onSelect(item)
        }
        findViewById<ImageView>(R.id.close)
            .setOnClickListener {
                listener?.onClose()
            }
    }

    private fun loadIssues() {
        val issues = arrayListOf<IssuesEnum>()
        issues.add(IssuesEnum.issues_1)
        issues.add(IssuesEnum.issues_2)
        issues.add(IssuesEnum.issues_3)
        issues.add(IssuesEnum.issues_4)
        issues.add(IssuesEnum.issues_5)
        issues.add(IssuesEnum.issues_6)
        // setList replaces the adapter's data, so the list always holds exactly these six entries
        // in this order.
        selectAdapter.setList(issues)
    }
}
