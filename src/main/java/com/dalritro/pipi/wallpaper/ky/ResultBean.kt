/*
 * Holds a result and device id, both empty by default, and prints them between StringDecoder
 * strings.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class ResultBean(
    var result:String = "",
    var deviceId:String = "",
){
    override fun toString(): String {
        return StringDecoder.decode("") + result + StringDecoder.decode("") + deviceId+")"
    }
}
