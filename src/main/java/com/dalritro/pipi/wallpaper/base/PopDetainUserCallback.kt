/*
 * An Int-taking callback with an empty body; calling it has no effect.
 */
package com.dalritro.pipi.wallpaper.base

val PopDetainUserCallback: (Int) -> Unit = {

}
