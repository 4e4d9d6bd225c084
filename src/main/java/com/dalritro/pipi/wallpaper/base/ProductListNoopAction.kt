/*
 * A zero-argument lambda with an empty body that just returns Unit.
 */
package com.dalritro.pipi.wallpaper.base

val ProductListNoopAction = {

}
