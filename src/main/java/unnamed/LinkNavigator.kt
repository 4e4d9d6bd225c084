/*
 * Maps each link type to its link string and opens it with an ACTION_VIEW intent, returning
 * whether an app took it; open and openLink are other names for navigate.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.base.LinkType

/** Opens an outside page (the QQ group or customer service, the Douyin or Kuaishou account) in the app that handles its link. */
class LinkNavigator {
    companion object {

        /**
         * The when has no else branch, so every LinkType value must have a link here, or the code
         * does not compile.
         */
        private fun linkOf(type: LinkType): String = when (type) {
            LinkType.QQ_CUSTOMER_SERVICES -> StringDecoder.decode("")
            LinkType.QQ_GROUP -> StringDecoder.decode("")
            LinkType.DOU_YIN -> StringDecoder.decode("")
            LinkType.KUAI_SHOU -> StringDecoder.decode("")
        }

        /** False when the link is unknown or no installed app opens it. */
        @JvmStatic
        fun navigate(activity: Activity, type: LinkType): Boolean {
            val link = linkOf(type)
            if (link.isEmpty()) return false
            return try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }

        @JvmStatic
        fun open(activity: Activity, type: LinkType) = navigate(activity, type)

        @JvmStatic
        fun openLink(activity: Activity, type: LinkType) = navigate(activity, type)
    }
}
