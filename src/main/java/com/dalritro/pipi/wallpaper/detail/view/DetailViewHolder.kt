/*
 * Holds a detail page's child views, each looked up once by id when the holder is built so binders
 * can use the fields directly. A missing id makes the lookup return null, and assigning null to a
 * non-null field throws during construction. mediaPlayer and ready are mutable state left for
 * other code to set.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.evnenor.mk.R

class DetailViewHolder(view: View) : BaseViewHolder(view) {
    val exoPlayer: StyledPlayerView = view.findViewById(R.id.surfaceView)
    var mediaPlayer: MediaPlayer? = null
    val tvSetWallpaper: View = view.findViewById(R.id.tvSetWallpaper)
    val ivDownload: View = view.findViewById(R.id.ivDownload)
    val ivLike: View = view.findViewById(R.id.ivLike)
    val ivCollect: View = view.findViewById(R.id.ivCollect)
    val tvLikeCount: TextView = view.findViewById(R.id.tv_like_count)
    val tvCollect: TextView = view.findViewById(R.id.tvCollect)
    val tvAuthor: TextView = view.findViewById(R.id.tv_author)
    val tvDesc: TextView = view.findViewById(R.id.tvDesc)
    val ivDetail: ImageView = view.findViewById(R.id.ivDetail)
    var ready: Boolean = true
}
