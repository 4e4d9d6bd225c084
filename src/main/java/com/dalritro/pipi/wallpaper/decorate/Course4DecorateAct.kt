/*
 * Lists five decorating tutorial rows and opens a course video dialog for the tapped row. initView
 * binds the RecyclerView to the shared adapter, initListener wires the back button and row taps,
 * and initData fills the adapter with one row per CourseType.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import unnamed.DialogFactory
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {

    /**
     * Created on first use and shared by the RecyclerView, the click listener and initData, so the
     * rows set in initData are the ones shown and tapped.
     */
    val adapter: Adapter by lazy { Adapter() }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = LinearLayoutManager(this@Course4DecorateAct)
            adapter = this@Course4DecorateAct.adapter
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        // The position indexes adapter.data directly, and any exception from the lookup or the
        // dialog is swallowed, so a failed tap does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showCourseVideo(adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    override fun initData() {
        super.initData()
        // setList replaces the whole data set; each row pairs a decoded label with the CourseType
        // its video dialog will show.
        adapter.setList(ArrayList<DecorateItem>().apply {
            add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
            add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
            add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW))
            add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
            add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM))
        })
    }

    override fun getLayoutId(): Int  = R.layout.activity_course_4_decorate

    /**
     * Only item.type reaches the dialog; the info text is used for the list row alone.
     */
    private fun showCourseVideo(item: DecorateItem){
        DialogFactory.DialogBuilder(this)
            .asCustom(CourseVideoDialog(this, item.type))// 使用Context和Dialog创建
            .show()
    }

    data class DecorateItem(
        var info: String,
        var type: CourseType
    )

    class Adapter : BaseQuickAdapter<DecorateItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(baseViewHolder: BaseViewHolder, item: DecorateItem) {
            // Binds only the label; the type stays unused until the row is tapped.
            baseViewHolder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }



}
