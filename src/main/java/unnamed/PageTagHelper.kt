/*
 * Reads a PageTag from an activity and moves it through intents as its numeric id. Ids that match
 * no tag turn into UNKNOWN.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * @description 页面tag工具类
 */
object PageTagHelper {

    /**
     * Null activities and activities that are not BaseActivity both give UNKNOWN.
     */
    fun getPageTag(activity: Activity?): PageTag {
        if (activity is BaseActivity) {
            return activity.pageTag()
        }
        return PageTag.UNKNOWN
    }

    fun putPageTag(intent: Intent, tag: PageTag) {
        // Only the tag's id goes into the intent, and fromId maps it back to a PageTag.
        intent.putExtra(StringDecoder.decode(""), tag.id)
    }

    fun fromId(id: Int): PageTag {
        if (id < 0) {
            return PageTag.UNKNOWN
        }
        // A linear scan returns the first tag with an equal id, so an id with no match falls
        // through to UNKNOWN.
        PageTag.values().forEach {
            if (it.id == id) {
                return it
            }
        }
        return PageTag.UNKNOWN
    }
}
