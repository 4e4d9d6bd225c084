/*
 * Kept, serializable category record with a name, an id and a parent id, a wallpaper type, a
 * default-show flag, an icon, a code and the tab position the list scrolls to for this item.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringDecoder

@Keep
class CategoryBean : Serializable {

    //名称
    var name: String? = ""
    //id
    var id = 0
    //父id
    var parentId = 0
    var wallpaperType = 0
    var defaultShow = false
    var beforeIcon: String? = ""
    var code: String? = ""
    //tab滑到对应项item
    var tabPos = 0
    override fun toString(): String {
        // Builds debug text by joining decoded label segments with each field in declaration order
        // and ending with a closing parenthesis; a null name, beforeIcon or code prints as null.
        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + parentId +
                StringDecoder.decode("") + wallpaperType +
                StringDecoder.decode("") + defaultShow +
                StringDecoder.decode("") + beforeIcon +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + tabPos + ")"
    }
}
