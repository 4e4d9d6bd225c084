/*
 * Tests a pattern lock whose pattern is set by drawing the same line twice and then checked
 * against later drawings. Each test drives PatternHelper through validateForSetting or
 * validateForChecking and records the LockViewState that each callback reports. The saved pattern
 * outlives the helper that set it: a fresh PatternHelper checks lines against what an earlier
 * instance saved. Checking is limited by PatternHelper.MAX_ATTEMPTS, and lines below a minimum
 * length produce no callback at all.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PatternHelperTest {

    @Before
    fun setUp() {
        // Hands the Robolectric application to the blankj utility library before any helper is
        // built, since that library's context-based utilities need it.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Sets a pattern by drawing the same line twice on one helper; the returned list holds the
     * first-draw and second-draw results in that order.
     */
    private fun setPattern(helper: PatternHelper, pattern: List<Int>): List<LockViewState> {
        val states = mutableListOf<LockViewState>()
        helper.validateForSetting(pattern) { states += it }
        helper.validateForSetting(pattern) { states += it }
        return states
    }

    @Test
    fun patternDrawnTwiceIsSavedAndUnlocksOnlyWithTheSameLine() {
        val states = setPattern(PatternHelper(), listOf(0, 4, 8))
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)

        val lock = PatternHelper()
        var state: LockViewState? = null
        lock.validateForChecking(listOf(0, 4, 7)) { state = it }
        assertEquals(LockViewState.ERROR_UNLOCK, state)
        assertFalse(lock.isUnlocked())

        lock.validateForChecking(listOf(0, 4, 8)) { state = it }
        assertEquals(LockViewState.FINISH_UNLOCK, state)
        assertTrue(lock.isUnlocked())
    }

    @Test
    fun secondDrawingThatDiffersIsRefusedAndNothingIsSaved() {
        val helper = PatternHelper()
        var state: LockViewState? = null
        helper.validateForSetting(listOf(1, 2, 3)) { state = it }
        // The same three points in reverse order count as a different line, so the confirmation
        // fails.
        helper.validateForSetting(listOf(3, 2, 1)) { state = it }
        assertEquals(LockViewState.ERROR_DRAW_LINE_FOR_SECOND, state)
        assertFalse(helper.isConfirmed())

        var unlock: LockViewState? = null
        // Nothing was saved, so a fresh helper refuses even the line that the first drawing used.
        PatternHelper().validateForChecking(listOf(1, 2, 3)) { unlock = it }
        assertEquals(LockViewState.ERROR_UNLOCK, unlock)
    }

    @Test
    fun afterTheLastAllowedMissTheRightLineNoLongerUnlocks() {
        setPattern(PatternHelper(), listOf(0, 4, 8))
        val lock = PatternHelper()
        // Uses up every allowed miss; after MAX_ATTEMPTS wrong lines, even the right line gives
        // ERROR_UNLOCK.
        repeat(PatternHelper.MAX_ATTEMPTS) { lock.validateForChecking(listOf(0, 4, 7)) }

        var state: LockViewState? = null
        lock.validateForChecking(listOf(0, 4, 8)) { state = it }
        assertEquals(LockViewState.ERROR_UNLOCK, state)
        assertFalse(lock.isUnlocked())
    }

    @Test
    fun lineShorterThanTheMinimumIsIgnored() {
        val helper = PatternHelper()
        val states = mutableListOf<LockViewState>()
        // A one-point line is below the minimum length, so neither setting nor checking reports a
        // state or sets a flag.
        helper.validateForSetting(listOf(4)) { states += it }
        helper.validateForChecking(listOf(4)) { states += it }
        assertTrue(states.isEmpty())
        assertFalse(helper.isFirstDrawDone())
        assertFalse(helper.isCheckPassed())
    }
}
