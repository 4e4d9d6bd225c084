/*
 * Maps each network state onto the view's display state: loading shows the loading view, success
 * returns to normal and error shows the error view.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.ViewStateView

class ViewStateObserver(
    view: ViewStateView
) : NetworkObserver<NetworkState> {
    /**
     * A weak reference, so an observer that outlives its view skips updates instead of keeping the
     * view in memory.
     */
    private val viewRef = WeakReference(view)

    override fun onChanged(state: NetworkState) {
        val view = viewRef.get() ?: return
        when (state) {
            NetworkState.LOADING -> {
                view.setViewState(ViewState.LOADING)
            }
            NetworkState.SUCCESS -> {
                view.setViewState(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                view.setViewState(ViewState.ERROR)
            }
        }
    }
}
