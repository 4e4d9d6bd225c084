/*
 * Holds the activity, the request code and the permission callback so the dialog's buttons can act
 * on them later.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/**
 * The answer of the "go to settings" permission dialog: confirming opens the app's settings page
 * (its result comes back with [requestCode]); cancelling reports the permission as denied.
 */
class LaunchPermissionCallback(
    private val callback: PermissionHelper.PermissionCallback,
    private val activity: Activity,
    private val requestCode: Int
) : RequestPermissionDialog.Callback {

    /**
     * The settings result returns to activity under requestCode; callback is not called on confirm
     * here.
     */
    override fun onConfirm() = PermissionHelper.openAppSettings(activity, requestCode)

    override fun onCancel() = callback.onDenied()
}
