/*
 * Shows the smart-purple widget's detail content. It stacks two layouts and binds them at
 * construction, then redraws whenever weather arrives through onWeatherLoaded. Views are cached by
 * id in this class's own map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleBinder

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        addLayout(R.layout.layout_super_widget_smart_purple_46_1)
        SmartPurpleBinder().bindView(this)
    }

    override fun onWeatherLoaded(info: WeatherFetcher.WeatherResult) {
        super.onWeatherLoaded(info)
        // Runs after the base hook, using a new SmartPurpleBinder for this result.
        SmartPurpleBinder().bindWeather(this, info)
    }


    override fun clearViewCache() {
        smartPurpleViewCache.clear()
    }

    @JvmField
    var smartPurpleViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns null on a miss and stores nothing for that id.
     */
    override fun findCachedView(id: Int): View? {
        return smartPurpleViewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }


}
