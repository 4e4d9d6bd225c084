/*
 * A no-argument function that does nothing when invoked, shared through one static INSTANCE.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

class PopRetainAction: () -> Unit {

    override fun invoke() {

    }

    companion object {
        @JvmField
        val INSTANCE = PopRetainAction()
    }

}
