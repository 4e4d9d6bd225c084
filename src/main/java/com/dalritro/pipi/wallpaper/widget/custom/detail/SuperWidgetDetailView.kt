/*
 * Base frame for widget detail views. Its initializer makes the view fill its parent and then
 * calls the subclass's inflateLayouts, which uses addLayout to stack inflated children.
 * fetchWeather passes successful results to the overridable onWeatherLoaded hook. findCachedView
 * caches lookups by id, and clearViewCache empties that cache.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {
    val helper = MyAppWidgetHelper

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        loadContent()
    }

    private fun loadContent() {
        // This runs from the initializer, before any subclass field initializers have run.
        inflateLayouts()
    }

    abstract fun inflateLayouts()

    fun addLayout(res: Int) {
        // Passing this as the parent with attachToRoot false applies FrameLayout layout params to
        // the child, and addView then attaches it.
        val child = LayoutInflater.from(context).inflate(res, this, false)
        addView(child)
    }

    open fun onWeatherLoaded(info: WeatherFetcher.WeatherResult) = Unit

    open fun getUpdateInterval(): Int = 4


    fun fetchWeather(bean: LocationBean) {

        WeatherFetcher(this.context).fetchWeather(bean, getUpdateInterval()) {
            // A failed Result turns into null here, so the hook runs only on success.
            it.getOrNull()?.let { info ->
                onWeatherLoaded(info)
            }
        }
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }


    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // On a miss this returns null from the method, so nothing is cached.
            findViewById<View>(id) ?: return null
        }
    }

}
