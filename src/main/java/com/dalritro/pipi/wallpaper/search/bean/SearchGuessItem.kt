/*
 * Holds one suggested search word as guessName, with an integer type.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** One suggested search word; its type tells how the search page treats it. */
@Keep
class SearchGuessItem {
    var guessName: String = ""
    var type: Int = 0
}
