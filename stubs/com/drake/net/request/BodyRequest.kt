// Stand-in for Net (com.drake.net), which no registry serves: a POST request with a JSON body,
// sent with OkHttp to NetConfig.host + path (or to path itself when it is a full URL).
package com.drake.net.request

import com.drake.net.NetConfig
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class BodyRequest(val path: String) {
    private val body = JSONObject()

    fun json(json: JSONObject?) {
        json?.keys()?.forEach { body.put(it, json.get(it)) }
    }

    fun json(vararg pairs: Pair<String, Any?>) {
        pairs.forEach { (key, value) -> body.put(key, value) }
    }

    /**
     * Here a param goes into the JSON body; in Net, a param on a body request is a form field
     * instead.
     */
    fun param(name: String, value: Any?) {
        body.put(name, value)
    }

    fun <M> execute(type: Type): M {
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path else NetConfig.host + path
        val request = Request.Builder()
            .url(url)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
            .build()
        NetConfig.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            val text = response.body()?.string() ?: throw IOException("Empty body for $url")
            return NetConfig.converter.onConvert<M>(type, text) ?: throw IOException("No result for $url")
        }
    }
}
