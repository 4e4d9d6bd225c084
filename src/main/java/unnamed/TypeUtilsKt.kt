/*
 * Extension properties on rv4: one checks the unwrapped value against jv4, directly or inside mv4,
 * and the other delegates to qw4.
 */
package unnamed

internal val rv4.isClassifierOrNullable: Boolean
    get() {
        val unwrapped = 玩转畅转转()
        return unwrapped is jv4 || (unwrapped is mv4 && unwrapped.想畅畅畅转想想() is jv4)
    }

public val rv4.isNothingType: Boolean
    get() = qw4.玩想想想玩玩想想(this)
