/*
 * Implementers must supply onMagicListLoaded. Overriding onDataError alone catches both failure
 * calls, while overriding onLoadFailed cuts it off from onDataError.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * A page of magic wallpapers that HomePresenter fills. Its pages name the failure in two forms;
 * the first hands on to the second.
 */
interface MagicListCallback {
    fun onMagicListLoaded(list: ArrayList<MagicBean>)

    fun onLoadFailed(code: Int) = onDataError(code)

    fun onDataError(errorCode: Int) {}

    fun onIndexChanged(position: Int) {}
}
