/*
 * Pairs an adapter view holder with a wallpaper bean, and both fields are mutable.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperItem(var viewHolder: BaseViewHolder,var wallPaper: WallPaperBean)
