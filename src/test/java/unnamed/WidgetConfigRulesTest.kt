/*
 * Checks how a WidgetConfig2 record turns its saved JSON back into ClockCustomConfig, with the
 * caller falling back to the style default when that fails. It also checks the lunar dates and
 * names that the date widgets show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetConfigRulesTest {

    @Test
    fun savedSettingsParseBackAndMissingOnesFallBackToTheStyleDefault() {
        val saved = ClockCustomConfig.ofWidgetType(WidgetType.Clock_Kulomi_42.code).apply {
            alpha = 40
            is24HourFormat = false
        }
        val record = WidgetConfig2(code = WidgetType.Clock_Kulomi_42.code, config = Gson().toJson(saved))

        val parsed = record.parseConfig(ClockCustomConfig::class.java)!!
        assertEquals(40, parsed.alpha)
        assertEquals(false, parsed.is24HourFormat)
        // backgroundColor was left at ofWidgetType's default for this style, so that value must
        // come back after the round trip.
        assertEquals(R.mipmap.bg_widget_kulomi_clock_42_1, parsed.backgroundColor.resId)

        // An empty config yields null rather than a default, which leaves the fallback to the
        // caller.
        assertNull(record.copy(config = "").parseConfig(ClockCustomConfig::class.java))
        val broken = record.copy(config = "{alpha:")
        val shown = broken.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.from(broken.code)
        // Truncated JSON also yields null, so what is shown is ClockCustomConfig.from's default,
        // with alpha 100.
        assertEquals(100, shown.alpha)
        assertEquals(R.mipmap.bg_widget_kulomi_clock_42_1, shown.backgroundColor.resId)
    }

    @Test
    fun lunarDatesOfTheDateWidgets() {
        // The fields are year, month, day and a leap flag. The third case falls in a leap month,
        // so its flag is 1.
        assertEquals(listOf(2024, 1, 1, 0), LunarCalendar.solarToLunar(2024, 2, 10).toList())
        assertEquals(listOf(2023, 12, 30, 0), LunarCalendar.solarToLunar(2024, 2, 9).toList())
        assertEquals(listOf(2023, 2, 1, 1), LunarCalendar.solarToLunar(2023, 3, 22).toList())
        assertEquals(30, LunarCalendar.daysInLunarMonth(2023, 12))
        assertEquals("正月初一", LunarCalendar.getLunarMonthName(1, false) + LunarCalendar.getLunarDayName(1))
        assertEquals("廿一", LunarCalendar.getLunarDayName(21))
        assertEquals("二十五", LunarCalendar.toChinese(25))
    }
}
