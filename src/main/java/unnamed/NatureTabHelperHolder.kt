/*
 * Looks the service up through ARouter on every call, with no caching; the result is null when
 * what comes back is not an INatureTabHelper.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureTabHelper

/** Finds the tab helper registered under [RoutePaths.AppPaths.natureTabHelperPath], if the build holds one. */
object NatureTabHelperHolder {
    fun helper(): INatureTabHelper? =
        ARouter.getInstance().build(RoutePaths.AppPaths.natureTabHelperPath).navigation() as? INatureTabHelper
}
