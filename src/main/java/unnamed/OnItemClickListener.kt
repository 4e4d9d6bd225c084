/*
 * Callback for an item click, given the list, its BindingAdapter, the holder and the position.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

interface OnItemClickListener {
    fun onItemClick(recyclerView: RecyclerView, adapter: BindingAdapter, holder: BindingAdapter.BindingViewHolder, position: Int)
}
