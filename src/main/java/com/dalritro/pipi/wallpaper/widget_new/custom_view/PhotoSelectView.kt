/*
 * Shows the current photo in a square sized by pipi_dp_62, next to a pick button; tapping either
 * one opens the picture selector. The first returned path is shown and then passed to the
 * listener. An empty result changes nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.AvatarImageLoader

/** The widget's one photo in the edit screen: shows the chosen photo and lets the user pick another. */
class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface PhotoSelectListener {
        fun onPhotoSelected(photoUri: String)
    }

    private var listener: PhotoSelectListener? = null
    private val ivPhoto = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val btnPick = Button(context).apply { setText(R.string.photo_select_pick) }

    init {
        orientation = HORIZONTAL
        val size = resources.getDimensionPixelSize(R.dimen.pipi_dp_62)
        addView(ivPhoto, LayoutParams(size, size))
        addView(btnPick)
        btnPick.setOnClickListener { pickPhoto() }
        ivPhoto.setOnClickListener { pickPhoto() }
    }

    private fun pickPhoto() {
        AvatarImageLoader.launchPictureSelector(context, 1, 1f, 1f, object : AvatarImageLoader.PathsCallback {
            override fun onPathsSelected(paths: List<String>) {
                // An empty selection returns here, leaving the photo and the listener untouched.
                val path = paths.firstOrNull() ?: return
                // setPhotoPath only updates the image. The listener is told separately, so a
                // caller that sets a path directly is not notified.
                setPhotoPath(path)
                listener?.onPhotoSelected(path)
            }
        })
    }

    fun setPhotoPath(path: String?) {
        // A null or empty path clears the image instead of loading anything.
        if (path.isNullOrEmpty()) {
            ivPhoto.setImageDrawable(null)
        } else {
            ImageLoader2.with(context).load(path).into(ivPhoto)
        }
    }

    fun setListener(l: PhotoSelectListener) {
        listener = l
    }
}
