/*
 * Pairs an interception flag with a ringtone address; the custom toString replaces the generated
 * one, but equals, hashCode and copy still use both properties.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class VideoRingtoneConfig(
    var natureEnable: Int = 0,//拨号是否需要拦截 1：是 0：否
    var videoRingtoneUrl: String? = ""//视频彩铃地址
) {
    override fun toString(): String {
        return StringDecoder.decode("") + natureEnable +
                StringDecoder.decode("") + videoRingtoneUrl +
                ")"
    }
}
