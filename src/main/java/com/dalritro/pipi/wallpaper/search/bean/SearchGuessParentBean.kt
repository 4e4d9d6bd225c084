/*
 * Holds search-guess settings: a nullable list of hot-word items, plus guide number, placeholder
 * and tips strings that each default to empty.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessParentBean {
    var configHotWords: ArrayList<SearchGuessItem>?=null
    var guideNum:String=""
    var inputPlaceholder:String=""
    var tips:String=""
}
