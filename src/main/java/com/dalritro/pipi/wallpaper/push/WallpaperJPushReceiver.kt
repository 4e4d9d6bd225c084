/*
 * Receives JPush callbacks. Command results, notification arrivals, notification opens and
 * multi-action clicks are only logged. Custom pass-through messages go to PushMessageHandler, and
 * the registration id is logged and uploaded through PushHelper.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONException
import unnamed.PushHelper
import unnamed.PushMessageHandler
import unnamed.StringDecoder

class WallpaperJPushReceiver : JPushMessageReceiver() {

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        // A null cmdMessage logs the text null through string concatenation.
        Tag.printMessage(StringDecoder.decode("") + cmdMessage?.cmd)
    }

    @Throws(JSONException::class)
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // Both guards silently drop the callback when the SDK passes null, so the handler always
        // receives non-null arguments.
        if (context == null) return
        if (customMessage == null) return

        Tag.printFallback(StringDecoder.decode("") + customMessage)

        PushMessageHandler.handleCustomMessage(context, customMessage)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.printMessage(StringDecoder.decode(""))
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        Tag.printMessage(StringDecoder.decode(""))
    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        Tag.printMessage(StringDecoder.decode(""))
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.printMessage(StringDecoder.decode("") + registrationId)

        // The !! throws NullPointerException if the SDK reports a null registration id.
        PushHelper.uploadRegistration(registrationId!!)
    }
}
