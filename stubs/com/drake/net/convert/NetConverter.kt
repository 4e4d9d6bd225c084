// Stand-in for Net (com.drake.net), which no registry serves: turns a response body into the asked type
// (a String as it is, anything else from JSON with Gson).
package com.drake.net.convert

import com.google.gson.Gson
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, body: String): R?

    companion object {
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, body: String): R? =
                if (succeed == String::class.java) body as R else Gson().fromJson<R>(body, succeed)
        }
    }
}
