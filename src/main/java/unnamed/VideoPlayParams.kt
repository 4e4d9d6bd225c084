/*
 * Groups a BaseViewHolder with two strings, playUrl and videoLocalPath, as one value.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

data class VideoPlayParams(
    val holder: BaseViewHolder,
    val playUrl: String,
    val videoLocalPath: String
)
