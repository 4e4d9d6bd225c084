/*
 * Bottom popup that lists the data strings in a two-column grid. A tap highlights the item through
 * AgeAdapter.selectItem and records its string. Confirm sends the string as one JSON field through
 * ReportSender, with this dialog as the JSON callback. Success passes the age to listener, while
 * close or failure passes null, and each of these paths dismisses.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AgeListener
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.StringDecoder

class AgeDialog(context: Context, var data: ArrayList<String>, var listener: AgeListener?) :
    BaseBottomPopupView(context), HttpCallbacks.JsonCallback {

    private var selectedAge: String? = null
    /**
     * Starts at 0, so before any tap selectedAge is the first entry of data.
     */
    private var selectedIndex = 0
    private val adapter = AgeAdapter()
    /**
     * Set to true once a submit starts. onDismiss shows its toast only while this is false, which
     * is when the dialog closes without confirm.
     */
    private var requesting = false

    var mContext: Context = context


    override fun getImplLayoutId(): Int = R.layout.dialog_age

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.ageRecyclerView).layoutManager =
            GridLayoutManager(context, 2)
        adapter.replaceData(data)
        findViewById<RecyclerView>(R.id.ageRecyclerView).adapter = adapter

        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.confirm).setOnClickListener { onConfirmClick() }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // data must hold at least one entry, since index 0 is read here.
        selectedAge = adapter.data[selectedIndex]
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedIndex = position
        this.adapter.selectItem(position)
        // The click callback gives a wildcard-typed adapter, so the item is cast back to String.
        // It is the same AgeAdapter that was set above.
        selectedAge = adapter.data[position] as String
    }

    private fun onCloseClick() {
        listener?.onSelected(null)
        dismiss()
    }

    private fun onConfirmClick() {
        submitAge()
        dismiss()
    }

    private fun submitAge() {
        requesting = true
        val arg = JSONObject()
        // The value is the chosen age string, for example the second grid entry if that item was
        // tapped last.
        arg.put(StringDecoder.decode(""), selectedAge)
        ReportSender().reportAge(arg, this)
    }

    /**
     * Failure reports null to listener, the same as the close button.
     */
    override fun onSubmitFailed(args: JSONObject?) {
        listener?.onSelected(null)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!requesting) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSubmitSuccess(args: JSONObject?) {
        listener?.onSelected(selectedAge)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
