/*
 * Declares six top-level functions with empty bodies; each does nothing when called and returns
 * Unit.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin(version = "1.1")
public fun noOpEpsilon() {}

@SinceKotlin(version = "1.1")
public fun noOpBeta() {}

@SinceKotlin(version = "1.1")
public fun noOpGamma() {}

@SinceKotlin(version = "1.1")
public fun noOpAlpha() {}

@SinceKotlin(version = "1.1")
public fun noOpZeta() {}

@SinceKotlin(version = "1.1")
public fun noOpDelta() {}
