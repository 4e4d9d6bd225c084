/*
 * Checks that CellFactory.buildCells lays nine cells in row-major 3×3 order, gives a cell the text
 * saved for its index, hit-tests by radius and shifts cells by the padding it is given.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CellFactoryTest {

    @Test
    fun buildsAThreeByThreeGridInsideThePaddingWithTheSavedTexts() {
        // Utils gets the Robolectric application before CellFactory is called.
        Utils.init(RuntimeEnvironment.getApplication())
        // The text is saved before the cells are built, and cell 4 picks it up: with index = row ×
        // 3 + column, cell 4 is row 1, column 1, the centre.
        CellFactory.setText(4, "心")

        val cells = CellFactory.buildCells(800, 800, 0, 0, 0, 0)

        assertEquals(9, cells.size)
        assertEquals(listOf(0, 1, 2, 0, 1, 2, 0, 1, 2), cells.map { it.column })
        assertEquals(listOf(0, 0, 0, 1, 1, 1, 2, 2, 2), cells.map { it.row })
        val centre = cells[4]
        // With no padding the 800-pixel square splits into three columns and three rows, so the
        // middle cell's centre is 800 / 2 = 400 on both axes.
        assertEquals(400f, centre.centerX, 0.01f)
        assertEquals(400f, centre.centerY, 0.01f)
        assertEquals("心", centre.text)
        // A point one pixel inside the radius counts as a hit, and one pixel beyond it does not.
        assertTrue(centre.contains(400f + centre.radius - 1, 400f))
        assertFalse(centre.contains(400f + centre.radius + 1, 400f))
        assertEquals(180f, CellFactory.buildCells(880, 880, 80, 0, 80, 0)[0].centerX, 0.01f)
    }
}
