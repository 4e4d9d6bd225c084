/*
 * Holds the name of one search history entry, which defaults to an empty string, for the history
 * list adapter.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

@Keep
open class SearchHistoryBean {
    var name:String=""
}
