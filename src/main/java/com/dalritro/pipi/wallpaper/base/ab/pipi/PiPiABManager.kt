/*
 * Fetches A/B test records through a report request and caches them by code in memory, so later
 * checks can answer without a network call. fetchAB fills the cache; verificationAB answers from
 * it, or fetches and, on success, checks the cache again. checkAB reads the cache synchronously
 * and treats a missing test as matching only an empty value. Callers prefetch so that checkAB can
 * see fetched values.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.StringDecoder

object PiPiABManager {

    /**
     * Keyed by record code; later fetches overwrite entries with the same code, and nothing is
     * ever removed.
     */
    private val cache: MutableMap<String, PiPiABBean> = mutableMapOf()

    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        if (cache[enum.code] != null) {
            if (abValue == cache[enum.code]!!.abValue) {
                listeners.invoke(true)
            } else {
                listeners.invoke(false)
            }
            return
        }
        fetchAB(enum) {
            if(it) {
                verificationAB(enum, abValue) { result -> listeners.invoke(result) }
            } else {
                listeners.invoke(false)
            }
        }
    }

    fun fetchAB(abEnum: PiPiABEnum, function: (Boolean) -> Unit) {
        val sender = ReportSender()
        val body = JSONObject().put(StringDecoder.decode(""), abEnum.code)
        sender.send(
            body,
            object : HttpCallbacks.JsonCallback {

                override fun onSuccess(result: JSONObject?) {
                    val l = result?.let {
                        GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                            it.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(PiPiABBean::class.java)
                        )
                    }
                    l?.forEach {
                        cache[it.code] = it
                    }
                    // Reports success only when a non-empty list came back; a null result or empty
                    // array yields false and leaves the cache as it was.
                    function.invoke(l?.isNotEmpty() == true)
                }

                override fun onFailure(result: JSONObject?) {
                    function.invoke(false)
                }
            }
        )
    }
    
    /** The fetched value of the test [code], or null before it is fetched. */
    fun abValue(code: String): String? = cache[code]?.abValue

    /** 启动时先把实验拉下来 */
    fun prefetchAB(abEnum: PiPiABEnum) = postAB(abEnum)

    fun postAB(abEnum: PiPiABEnum) {
        fetchAB(abEnum) { }
    }

    fun checkAB(abEnum: PiPiABEnum, value: String): Boolean {
        return if (cache[abEnum.code] != null) {
            Tag.printDefault("${StringDecoder.decode("")}${abEnum.code}${StringDecoder.decode("")}${cache[abEnum.code]?.abValue
                ?: ""}${StringDecoder.decode("")}${value}")
            value == cache[abEnum.code]?.abValue
        } else {
            Tag.printDefault("${StringDecoder.decode("")}${abEnum.code}${StringDecoder.decode("")}${StringDecoder.decode("")}${value}")
            // With nothing cached, only an empty expected value counts as a match, e.g. checkAB(x,
            // "") is true before any fetch.
            value == ""
        }
    }
}
