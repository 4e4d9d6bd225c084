/*
 * Lets an implementer receive lifecycle callbacks by overriding only the hooks it needs, since
 * every hook defaults to doing nothing. bindLifecycle registers an anonymous observer on the
 * owner's Lifecycle, and its annotated methods forward each of the six events to the matching
 * hook. Each call adds another observer, so binding twice to one owner delivers every event twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 *  功能描述:生命周期感知基类
 */
interface BaseLifecycleReceiver {
    fun onCreate() {}
    fun onResume() {}
    fun onPause() {}
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}

    fun bindLifecycle(lifecycle: LifecycleOwner) {
        // The observer is not removed anywhere in this interface.
        lifecycle.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                onStop()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                onDestroy()
            }
        })
    }
}
