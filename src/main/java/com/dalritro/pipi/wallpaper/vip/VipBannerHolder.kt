/*
 * Finds the author name and author photo views once, when the holder is built, so binding does not
 * search the layout again.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evnenor.mk.R

class VipBannerHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
    var authorName: TextView = rootView.findViewById(R.id.tvAuthorName)
    var authorPhoto: ImageView = rootView.findViewById(R.id.imgAuthorPhoto)
}
