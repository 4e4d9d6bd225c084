/*
 * Holds an author's name and head picture URL, both nullable and empty by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A wallpaper's author, handed to AuthorUserInfoActivity as an intent extra. */
@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
