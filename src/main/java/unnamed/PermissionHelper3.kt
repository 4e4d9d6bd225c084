package unnamed

import android.Manifest
import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils

/** 从相册选素材前申请读相册权限 */
object PermissionHelper3 {
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (PermissionUtils.isGranted(*permissions)) {
            callback.onGranted()
        } else {
            PermissionUtils.permission(*permissions).callback(callback).request()
        }
    }
}
