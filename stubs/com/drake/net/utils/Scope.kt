// Stand-in for Net (com.drake.net), which no registry serves: a coroutine scope on the main thread
// whose failures (network errors) are logged instead of crashing the app.
package com.drake.net.utils

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun scope(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, e -> Log.e("Net", "scope failed", e) }
    return CoroutineScope(dispatcher + SupervisorJob() + handler).launch { block() }
}
