/*
 * A single constant; another test is added as a constant with its key.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The A/B tests the app asks the server about; [code] is the test's key ("" asks for all). */
enum class PiPiABEnum(val code: String) {
    All("");
}
