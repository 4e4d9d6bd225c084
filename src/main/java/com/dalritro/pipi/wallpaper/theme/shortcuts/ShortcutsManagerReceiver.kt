/*
 * Advances the pin queue each time the pin-result broadcast arrives. It cancels the pending
 * timeout and pins the next app. When nothing is pinned, it shows a toast and posts
 * PinShortcutsDoneEvent.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import unnamed.PinShortcutsDoneEvent
import unnamed.StringDecoder

class ShortcutsManagerReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ShortcutsManager.getHandler().removeCallbacksAndMessages(null);
        if (!ShortcutsManager.pinNextShortcut()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(PinShortcutsDoneEvent())
        }
    }
}
