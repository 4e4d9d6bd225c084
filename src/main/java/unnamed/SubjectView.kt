/*
 * A page callback whose tag groups all arrive at one overridable method.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** 关注的专题页：[setTagGroups] 交给页面的 [onDataLoaded] */
interface SubjectView : BaseCallback {
    /**
     * This forwards unchanged, and onDataLoaded does nothing by default, so a page receives the
     * groups only by overriding onDataLoaded.
     */
    fun setTagGroups(list: ArrayList<TagGroupBean>?) = onDataLoaded(list)
    fun onDataLoaded(list: ArrayList<TagGroupBean>?) {}
}
