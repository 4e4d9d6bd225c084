/*
 * Requests a weather forecast for a LocationBean from the backend and returns it, paired with that
 * location, through a Consumer. fetchWeather builds a JSON body from the day count, the location's
 * region names and its coordinates, then posts it with ReportSender to the weather query endpoint.
 * On success it parses one string field of the response with Gson into a WeatherQueryDto. A
 * destroyed flag, set when a FragmentActivity context reaches ON_DESTROY, makes both callbacks
 * return without notifying the consumer.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ReportSender
import unnamed.HttpCallbacks
import unnamed.StringDecoder

class WeatherFetcher(private val context: Context) {

    /**
     * Stays false for contexts that are not a FragmentActivity.
     */
    private var destroyed = false
    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object: LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * The 1 to 15 range on days is only an annotation; no runtime check is made, and the value is
     * sent as given. The consumer is called at most once.
     */
    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15) days: Int = 1,
        consumer: Consumer<Result<WeatherResult?>>
    ) {
        val requestBody = JSONObject()
        requestBody.put(StringDecoder.decode(""), days)
        requestBody.put(StringDecoder.decode(""), location.province)
        requestBody.put(StringDecoder.decode(""), location.city)
        requestBody.put(StringDecoder.decode(""), location.district)
        // Coordinates are sent as strings while days stays a number.
        requestBody.put(StringDecoder.decode(""),location.latitude.toString())
        requestBody.put(StringDecoder.decode(""),location.longitude.toString())
        // 发个网络请求
        ReportSender().post("api/weather/query", requestBody, object : HttpCallbacks.JsonCallback {
            // Any failure becomes the same generic failure Result; the failure response is not
            // inspected.
            override fun onFailure(response: JSONObject?) {
                if (destroyed) return
                consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }

            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                // The forecast is a JSON string nested under one field of the response. A null
                // response gives null directly. A missing field makes optString return an empty
                // string, which Gson also parses to null.
                val weatherQuery: WeatherQueryDto? = if (response == null) null else GsonUtils.fromJson(
                    response.optString(StringDecoder.decode("")),
                    WeatherQueryDto::class.java
                )

                if(weatherQuery == null){  // 没拿到天气
                    consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
                    return
                }
                // Pairing the DTO with the request's location tells the caller which place the
                // forecast belongs to, without relying on the server to echo it back.
                val weatherResult = WeatherResult(location, weatherQuery)
                consumer.accept(Result.success(weatherResult))
            }
        })
    }

    data class WeatherResult(
        val location: LocationBean,
        val weatherQuery: WeatherQueryDto
    )

}
