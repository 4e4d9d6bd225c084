/*
 * Ids run 1 to 4 in declaration order, so each button's id is distinct.
 */
package com.dalritro.pipi.wallpaper.notification.operate

/** The actions of the operation notification's buttons; [id] goes with the pending intent. */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4),
}
