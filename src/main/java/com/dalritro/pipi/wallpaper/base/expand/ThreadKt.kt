package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

private val cachedExecutors: ExecutorService by lazy { Executors.newCachedThreadPool() }

// Separate pool so downloads do not hold up other background work
private val downloadExecutors: ThreadPoolExecutor by lazy { Executors.newCachedThreadPool() as ThreadPoolExecutor }

private val mainExecutors: Handler by lazy { Handler(Looper.getMainLooper()) }

fun runOnCachedThread(function: () -> Unit) {
	cachedExecutors.execute(function)
}
fun runOnDownloadThread(function: () -> Unit) {
	downloadExecutors.execute(function)
}
fun runOnMainThread(function: () -> Unit) {
	mainExecutors.post(function)
}

/** Runs [function] on a background thread. */
fun runInBackground(function: () -> Unit) = runOnCachedThread(function)

/** Runs [function] on the main thread (posted, also when called from it). */
fun runOnMain(function: () -> Unit) = runOnMainThread(function)
fun runInMainThread(function: () -> Unit) = runOnMainThread(function)
fun runOnUiThread(function: () -> Unit) = runOnMainThread(function)

/** Hands [function] from a callback thread (e.g. a web page's script bridge) to the main thread. */
fun runInThread(function: () -> Unit) = runOnMainThread(function)
