/*
 * Adds a Glide extension that shows a picture center-cropped and with rounded corners.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads [url] into this view, cropped to fill it, with corners rounded by [radius] pixels. */
fun ImageView.loadRoundImage(url: String, radius: Int) {
    // The crop runs before the rounding so the corners are cut from the filled image;
    // RoundedCorners needs a positive radius, so 0 or less becomes 1.
    Glide.with(this).load(url).transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1))).into(this)
}
