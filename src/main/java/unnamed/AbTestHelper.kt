/*
 * Static wrappers over PiPiABManager for Java callers. A user is in a group when the stored value
 * for the test's key equals the group number as a string; for example, group 2 matches "2".
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** The A/B switches of the pay pages, read from the tests [PiPiABManager] fetched. */
object AbTestHelper {

    /** Fetches every test, then calls [done] with whether any came. */
    @JvmStatic
    fun fetchAbTest(done: Consumer2<Boolean>) = PiPiABManager.fetchAB(PiPiABEnum.All) { done.call(it) }

    /** Whether the user is in [group] of the test [type] (false before the tests are fetched). */
    @JvmStatic
    fun isEnabled(type: ABType, group: Int): Boolean = PiPiABManager.abValue(type.key) == group.toString()

    /**
     * Gives the same result as isEnabled.
     */
    @JvmStatic
    fun checkFlag(type: ABType, group: Int): Boolean = isEnabled(type, group)
}
