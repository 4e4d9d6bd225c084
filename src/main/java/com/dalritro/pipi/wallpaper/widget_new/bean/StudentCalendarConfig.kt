package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 男生女生日历
 *
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int,
    var textColor: ColorBean,
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun `default`() = createDefault()

        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(gender = 0, textColor = ColorBean(Color.BLACK, true))
        }
    }

    fun isBoy() = gender == 0
}
