/*
 * Each image alias returns SelectMimeType.ofImage() and each video alias returns ofVideo(), so all
 * six share two values. noFill and closed are fixed numbers, separate from the media kinds.
 */
package unnamed

import com.luck.picture.lib.config.SelectMimeType

/**
 * The gallery's media kinds (PictureSelector's SelectMimeType), which the make pages also use as
 * the request code of a pick, and the ad SDK's no-fill and closed codes.
 */
object MediaRequestCodes {
    @JvmStatic fun ofImage(): Int = SelectMimeType.ofImage()
    @JvmStatic fun ofVideo(): Int = SelectMimeType.ofVideo()
    @JvmStatic fun pictureRequestCode(): Int = ofImage()
    @JvmStatic fun pictureCode(): Int = ofImage()
    @JvmStatic fun videoRequestCode(): Int = ofVideo()
    @JvmStatic fun videoCode(): Int = ofVideo()

    /** An ad request that the network answered without an ad. */
    @JvmStatic fun noFill(): Int = 3

    /** An ad the user closed before it finished. */
    @JvmStatic fun closed(): Int = 4
}
