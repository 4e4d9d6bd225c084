/*
 * detail returns the entry's exact name, so renaming an entry changes the reported value.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/** What the new-user gift hands out. */
enum class RewardType {
    weekVip, firstReward, freeSetup, freeDoubleSetup;

    /** The name the gift events report. */
    val detail: String get() = name
}
