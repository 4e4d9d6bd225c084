/*
 * Sends a tracking event each time the RecyclerView it is attached to comes to rest after
 * scrolling. ThemeItemFragment adds it to its theme list.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.RecyclerView
import unnamed.EventTracker2
import unnamed.StringDecoder

class ThemeItemFragmentScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the idle state reports, so changes into dragging or settling send nothing.
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            // Report once scrolling has stopped
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    event = StringDecoder.decode("")
                )
            )
        }
    }
}
