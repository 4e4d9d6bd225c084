/*
 * An Int-taking callback whose body is empty, so every call does nothing.
 */
package com.dalritro.pipi.wallpaper.base

val detainUserCallback: (Int) -> Unit = {

}
