/*
 * Fills the views of two weather widget layouts, picked by widget code, from a WeatherFetcher
 * result, and restyles their text and background. collectTextViews must run before
 * updateTextColor, because updateTextColor only recolours the TextViews cached in the shared
 * textViews list. updateWeatherView looks up its views by id on every call. The four-day layout
 * hands each forecast slot to bindDailyForecast with a fixed index from 0 to 3. Background updates
 * find the ivBg image and either set its alpha or pass it to BackgroundColorUpdater along with a
 * fallback colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WeatherIconMapper
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2
import java.util.Calendar

/**
 * 水晶板-简洁天气
 */
class XPanelSimpleWeatherLogic{
    /**
     * Cache of every TextView found under the last view given to collectTextViews; it stays empty
     * until that method runs.
     */
    private val textViews = mutableListOf<TextView>()
    fun collectTextViews(view : View){
        // Clearing first keeps repeated calls from piling up duplicates or views from an older
        // layout.
        textViews.clear()
        val tvs = mutableListOf<TextView>()
        WidgetHelper2.collectTextViews(view, tvs)
        textViews.addAll(tvs)
    }
    /**
     * Each cached TextView goes to TextColorBinder with a lambda that sets white; when that lambda
     * runs is decided inside the binder.
     */
    fun updateTextColor(colorBean: ColorBean, widgetConfig: WidgetConfig2) {
        textViews.forEach { tv ->
            TextColorBinder.bindTextColor(
                tv,
                colorBean
            ) {
                tv.setTextColor(Color.WHITE)
            }
        }
    }
    /**
     * A null result returns at once, so the views keep whatever they showed before, and a widget
     * code matching neither branch is ignored.
     */
    fun updateWeatherView(view : View, widgetConfig: WidgetConfig2, weatherResult : WeatherFetcher.WeatherResult?){
        if (null == weatherResult) return
        val code = widgetConfig.code
        if (code == WidgetType.XPanel_Simple_Weather_22.code) {
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = view.findViewById<TextView>(com.evnenor.mk.R.id.tvTemperature)
            val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
            val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
            val tvApparent = view.findViewById<TextView>(R.id.tvApparent)
            val locationBean = weatherResult.location
            val weatherData = weatherResult.weatherQuery
            val city = locationBean.city
            // Shows the district unless it equals the city, in which case the city value is shown.
            val location = if (city == locationBean.district) city else locationBean.district
            tvLocation.setText(location)
            val curWeatherBean = weatherData.curWeather
            val skycon = curWeatherBean?.skycon.orEmpty()
            val skyconDes = curWeatherBean?.skyconDes.orEmpty()
            // The current condition takes its icon from the night icon set, and the text combines
            // the sky code with its description.
            ivTemperature.setImageResource(WeatherIconMapper.getNightIconRes(skycon))
            tvTemperature.setText(WeatherIconMapper.normalizeText(skycon, skyconDes))
            // Missing temperatures fall back to 0, so a min of 18 with no max renders as "18/0".
            val temperatureMin = curWeatherBean?.temperatureMin ?: 0
            val temperatureMax = curWeatherBean?.temperatureMax ?: 0
            tvMaxMinTemperature.setText("$temperatureMin/$temperatureMax")
            val apparentTemperature = curWeatherBean?.apparentTemperature ?: 0
            tvApparentTemperature.setText("$apparentTemperature°")
            tvApparent.setText(curWeatherBean?.comfortDes.orEmpty())
        } else if (code == WidgetType.XPanel_Simple_Weather_42.code) {
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
            val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
            val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)
            val locationBean = weatherResult.location
            val weatherData = weatherResult.weatherQuery
            val city = locationBean.city
            val location = if (city == locationBean.district) city else locationBean.district
            tvLocation.setText(location)
            val curWeatherBean = weatherData.curWeather
            val apparentTemperature = curWeatherBean?.apparentTemperature ?: 0
            tvApparentTemperature.setText("$apparentTemperature°")
            // The comfort level picks the apparent-temperature icon from the day icon set, and a
            // decoded string stands in when it is absent.
            val comfortLevel = curWeatherBean?.comfortLevel ?: StringDecoder.decode("")
            ivApparent.setImageResource(WeatherIconMapper.getDayIconRes(comfortLevel))
            // A null daily list is treated as empty.
            val dailyWeatherBeans = weatherData.dailyWeather ?: emptyList()
            // The four slots read indices 0 to 3, so this guard stops an
            // IndexOutOfBoundsException. With fewer than four days, the location and apparent
            // temperature are still updated but the forecast rows keep their old content.
            if (dailyWeatherBeans.size < 4) {
                return
            }
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = view.findViewById<TextView>(com.evnenor.mk.R.id.tvTemperature)
            val tvDay = view.findViewById<TextView>(R.id.tvDay)
            val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
            bindDailyForecast(
                dailyWeatherBeans,
                ivTemperature,
                tvTemperature,
                tvMaxMinTemperature,
                tvDay,
                0
            )
            val ivTemperature2 = view.findViewById<ImageView>(R.id.ivTemperature2)
            val tvTemperature2 = view.findViewById<TextView>(com.evnenor.mk.R.id.tvTemperature2)
            val tvDay2 = view.findViewById<TextView>(R.id.tvDay2)
            val tvMaxMinTemperature2 = view.findViewById<TextView>(R.id.tvMaxMinTemperature2)
            bindDailyForecast(
                dailyWeatherBeans,
                ivTemperature2,
                tvTemperature2,
                tvMaxMinTemperature2,
                tvDay2,
                1
            )
            val ivTemperature3 = view.findViewById<ImageView>(R.id.ivTemperature3)
            val tvTemperature3 = view.findViewById<TextView>(R.id.tvTemperature3)
            val tvDay3 = view.findViewById<TextView>(R.id.tvDay3)
            val tvMaxMinTemperature3 = view.findViewById<TextView>(R.id.tvMaxMinTemperature3)
            bindDailyForecast(
                dailyWeatherBeans,
                ivTemperature3,
                tvTemperature3,
                tvMaxMinTemperature3,
                tvDay3,
                2
            )
            val ivTemperature4 = view.findViewById<ImageView>(R.id.ivTemperature4)
            val tvTemperature4 = view.findViewById<TextView>(R.id.tvTemperature4)
            val tvDay4 = view.findViewById<TextView>(R.id.tvDay4)
            val tvMaxMinTemperature4 = view.findViewById<TextView>(R.id.tvMaxMinTemperature4)
            bindDailyForecast(
                dailyWeatherBeans,
                ivTemperature4,
                tvTemperature4,
                tvMaxMinTemperature4,
                tvDay4,
                3
            )
        }
    }

    /**
     * Renders one forecast day from data[index] into the given icon and text views. The caller
     * must ensure index is within data.
     */
    private fun bindDailyForecast(
        data: List<WeatherQueryDailyWeather>,
        icon: ImageView,
        temp: TextView,
        minMax: TextView,
        week: TextView,
        index: Int
    ) {
        val dailyWeatherBean = data[index]
        val skycon = dailyWeatherBean.skycon.orEmpty()
        val skyconDes = dailyWeatherBean.skyconDes.orEmpty()
        // Daily icons use the same night icon set and text normalisation as the current-weather
        // branch.
        icon.setImageResource(WeatherIconMapper.getNightIconRes(skycon))
        temp.text = WeatherIconMapper.normalizeText(skycon, skyconDes)

        val dailyMin = dailyWeatherBean.temperatureMin ?: 0
        val dailyMax = dailyWeatherBean.temperatureMax ?: 0
        minMax.text = "$dailyMin/$dailyMax"

        // Only slots at index 2 and above get a computed weekday label. For slots 0 and 1, the
        // week view is never written here.
        if (index >= 2) {
            val calendar = Calendar.getInstance()
            // Adding index days to today's date yields the target day. For example, on a Friday,
            // index 3 moves to Monday, and the weekday wraps correctly across the week end.
            calendar.add(Calendar.DAY_OF_WEEK, index)
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            val weekName = when (day) {
                Calendar.SUNDAY -> StringDecoder.decode("")
                Calendar.MONDAY -> StringDecoder.decode("")
                Calendar.TUESDAY -> StringDecoder.decode("")
                Calendar.WEDNESDAY -> StringDecoder.decode("")
                Calendar.THURSDAY -> StringDecoder.decode("")
                Calendar.FRIDAY -> StringDecoder.decode("")
                Calendar.SATURDAY -> StringDecoder.decode("")
                else -> ""
            }
            week.setText(weekName)
        }
    }

    /**
     * Missing ivBg is tolerated: the alpha is only applied when the view exists.
     */
    fun updateBackgroundImage(view: View, alpha: Int) {
        val ivBg = view.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        ivBg?.let { ImageAlphaUtil.applyAlpha(it, alpha) }
    }

    fun updateBackgroundColor(view: View, colorBean: BackgroundColorChoose, widgetConfig: WidgetConfig2) {
        val context = view.context
        // Layouts without ivBg leave this method without touching anything.
        val ivBg = view.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        BackgroundColorUpdater.update(
            context,
            ivBg,
            colorBean
        ) {
            // The fallback colour comes from a decoded string passed through Color.parseColor.
            ivBg.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
