/*
 * On the owner's resume, an added fragment that is not hidden gets dispatchShow. On pause, any
 * added fragment gets dispatchHide, so a hidden tab is never shown by a resume.
 */
package com.dalritro.pipi.wallpaper.nature

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.base.BaseFragment

/** Tells a nature tab page when the activity that holds it comes back to the front or leaves it. */
class NatureActivityObserver(private val fragment: BaseFragment) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        if (fragment.isAdded && !fragment.isHidden) fragment.dispatchShow()
    }

    override fun onPause(owner: LifecycleOwner) {
        if (fragment.isAdded) fragment.dispatchHide()
    }
}
