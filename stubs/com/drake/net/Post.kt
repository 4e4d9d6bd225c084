// Stand-in for Net (com.drake.net), which no registry serves: an asynchronous POST whose result is
// the response converted to M.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> {
    val type = object : TypeToken<M>() {}.type
    return async(Dispatchers.IO) {
        BodyRequest(path).apply { block?.invoke(this) }.execute<M>(type)
    }
}
