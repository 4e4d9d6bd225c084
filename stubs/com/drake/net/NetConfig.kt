// Stand-in for Net (com.drake.net), which no registry serves: where requests go (host, set by the
// app at start) and how a response body becomes the asked type (converter).
package com.drake.net

import com.drake.net.convert.NetConverter
import okhttp3.OkHttpClient

object NetConfig {
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
}
