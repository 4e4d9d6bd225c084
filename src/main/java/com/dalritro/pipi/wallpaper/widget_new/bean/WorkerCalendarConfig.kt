package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean,
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun `default`() = createDefault()
        fun defaultConfig() = createDefault()

        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                textColor = ColorBean(Color.BLACK, true)
            )
        }
    }
}
