/*
 * A list page's callbacks for the tag groups loaded, for an empty result, and for a failure code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot subjects' list: groups of wallpapers under a tag. */
interface TagGroupView {
    fun showTagGroups(tagGroups: ArrayList<TagGroupBean>)

    /**
     * Even the empty result hands its list to the page.
     */
    fun onTagGroupsEmpty(tagGroups: ArrayList<TagGroupBean>)

    fun onLoadFailed(errorCode: Int)
}
