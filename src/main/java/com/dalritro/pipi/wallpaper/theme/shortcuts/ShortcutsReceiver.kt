/*
 * Also advances the pin queue. Unlike ShortcutsManagerReceiver, it leaves the timeout in place,
 * and when nothing is pinned it only shows a toast without posting PinShortcutsDoneEvent.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class ShortcutsReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))
        if (!ShortcutsManager.pinNextShortcut()) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
