/*
 * Shows the simple moon-night widget's detail content. Construction stacks two layouts and runs
 * the binder's bindView. When a weather fetch succeeds, the base class calls onWeatherLoaded,
 * which runs the base hook first and then asks a new binder to draw the result.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightBinder

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        SimpleMoonNightBinder().bindView(this)
    }

    override fun onWeatherLoaded(info: WeatherFetcher.WeatherResult) {
        super.onWeatherLoaded(info)
        // Each call creates a new binder, so no binder state is kept between the initial bind and
        // a weather update.
        SimpleMoonNightBinder().bindWeather(this, info)
    }


    override fun clearViewCache() {
        simpleMoonNightViewCache.clear()
    }

    @JvmField
    var simpleMoonNightViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A miss returns null without caching, so a view added later can still be found.
     */
    override fun findCachedView(id: Int): View? {
        return simpleMoonNightViewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }


}
