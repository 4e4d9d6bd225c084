/*
 * Listener contract for receiving a loaded list of gravity beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.util.ArrayList

interface GravityListCallback : BaseCallback {
    fun onGravityListLoaded(gravityBeans: ArrayList<GravityBean>)
}
