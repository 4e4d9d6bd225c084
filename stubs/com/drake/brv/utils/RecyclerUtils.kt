// Stand-in for BRV (com.drake.brv), which no registry serves: RecyclerView setup helpers.
package com.drake.brv.utils

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.brv.layoutmanager.HoverGridLayoutManager

/**
 * grid here takes only a span count, while BRV's grid also takes orientation, reverse-layout and
 * scroll-enabled arguments.
 */
fun RecyclerView.grid(spanCount: Int = 1): RecyclerView = apply {
    layoutManager = HoverGridLayoutManager(context, spanCount)
}

fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView = apply {
    addItemDecoration(DefaultDecoration().apply(block))
}

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}
