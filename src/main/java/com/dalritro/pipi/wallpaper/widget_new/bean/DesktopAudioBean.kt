package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * @param voiceId 声音唯一id
 * @param voiceName 声音名称
 * @param voiceDesc 声音描述
 * @param voiceUrl 声音下载地址
 * @param iconUrl 海报icon下载地址
 * @param timeout 超时时间
 * @param localVoicePath 本地声音文件路径
 * @param localIconPath 用来展示内容的icon路径
 * @param localVoice 是否是本地录音
 */
@Keep
class DesktopAudioBean(
    val voiceId: String? = "",
    val voiceName:String? = "",
    val voiceDesc: String? = "",
    val voiceUrl: String? = "",
    val iconUrl: String? = "",
    val timeout: String? = "",

    var localVoicePath: String = "",
    var localIconPath: String = "",

    val localVoice: Boolean = false
) {

}
