/*
 * Wraps a LiveData so that repeated equal values are dropped, while the first value, even null,
 * always passes.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.distinctLiveData(): LiveData<T> {
    val result = MediatorLiveData<T>()
    var isFirstValue = true
    var lastValue: T? = null

    result.addSource(this) { newValue ->
        if (isFirstValue) {
            isFirstValue = false
            lastValue = newValue
            // postValue delivers on the main thread later, and several posts made before then
            // collapse to the last one.
            result.postValue(newValue)
        } else if (newValue != lastValue || (newValue == null && lastValue != null)) {
            lastValue = newValue
            result.postValue(newValue)
        }
    }

    return result
}
