/*
 * Looks up the device's current position and turns it into a LocationBean holding country, admin
 * area, locality and sub-locality, then hands a Result to the caller on the UI thread.
 * requestLocation checks permissions and picks an enabled provider through getBestProvider. It
 * then asks LocationManagerCompat for a single fix on a new single-thread executor. That callback
 * reverse-geocodes the fix with toLocationBean off the main thread and posts the Result through
 * ThreadUtils.runOnUiThread. A destroyed flag, set when a FragmentActivity context reaches
 * ON_DESTROY, stops new requests and drops pending callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringDecoder

/**
 * 获取位置
 */
class LocationFetcher(private val context: Context) {

    /**
     * Fetched once at construction; the unchecked cast throws right away if the service is null or
     * of another type.
     */
    private val locationManager = context.getSystemService(StringDecoder.decode("")) as LocationManager

    /**
     * Only ever set to true, and only when the context is a FragmentActivity; for any other
     * Context no request or callback is ever suppressed.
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
     * Delivers at most one Result per call, on the UI thread: a failure for missing permissions,
     * no provider, no fix or failed geocoding, or a success with the geocoded LocationBean.
     * Nothing is delivered if the fetcher is destroyed before the request or before the fix
     * arrives.
     */
    fun requestLocation(consumer: Consumer<Result<LocationBean>>) {
        if (destroyed) return
        // The request goes ahead if either of the two permissions is granted; it fails here only
        // when both are denied.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            val error: Result<LocationBean> = Result.failure(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { postPermissionError(consumer, error) }
            return
        }
        // get provider
        val provider: String = getBestProvider()
        // An empty string is getBestProvider's signal that neither preferred provider is enabled.
        if (provider.isEmpty()) {
            val error: Result<LocationBean> = Result.failure(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { postProviderError(consumer, error) }
            return
        }

        // 获取位置
        val executor = Executors.newSingleThreadExecutor()
        // No cancellation signal is passed, so the request runs to completion; the destroyed check
        // inside the callback is what discards late results.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null as android.os.CancellationSignal?,
            executor,
            object : Consumer<Location?> {
            override fun accept(location: Location?) {
            // not running in ui thread
            if (destroyed) return
            // A fix that fails geocoding also becomes a failure, so a success always carries
            // address fields.
            val result: Result<LocationBean> = if (location == null) {
                Result.failure(IllegalStateException(StringDecoder.decode("")))
            } else {
                Tag.instance.fallbackTag(StringDecoder.decode("") + location.latitude + StringDecoder.decode("") + location.longitude)
                val locationBean = toLocationBean(location)
                if(locationBean != null){
                    Result.success(locationBean)
                }else{
                    Result.failure(IllegalStateException(StringDecoder.decode("")))
                }
            }
            // destroyed is checked before this post but not again when the posted block runs.
            ThreadUtils.runOnUiThread { postResult(consumer, result) }
            }
        })
    }

    /**
     * 坐标 换 省市区
     */
    private fun toLocationBean(location: Location): LocationBean? {
        // Geocoder I/O errors and any other exception become null, which requestLocation reports
        // as a failure.
        return try {
            // 先拿到 province、city、district

            val address = Geocoder(context).getFromLocation(
                location.latitude,
                location.longitude,
                1
            )
            // At most one result is requested; an empty list means no address is known for these
            // coordinates.
            if(address.isEmpty()){
                return null
            }
            val address_new: Address = address[0]
            // Missing address parts become empty strings rather than null; for example, an Address
            // whose locality is null yields an empty locality field here.
            val locationBean = LocationBean(
                location.latitude,
                location.longitude,
                address_new.countryName ?: "",
                address_new.adminArea ?: "",
                address_new.locality ?: "",
                address_new.subLocality ?: "",
                1
            )
            Tag.instance.fallbackTag(StringDecoder.decode("") + locationBean)
            locationBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the first of two provider names, in priority order, that appears among the enabled
     * providers, or an empty string if neither does; other enabled providers are never chosen.
     */
    private fun getBestProvider(): String {
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(StringDecoder.decode("")) -> {
                StringDecoder.decode("")
            }
            providers.contains(StringDecoder.decode("")) -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Like the two helpers below, this only forwards to the consumer; callers invoke it already on
     * the UI thread.
     */
    private fun postPermissionError(
        consumer: Consumer<Result<LocationBean>>,
        errorPermission: Result<LocationBean>
    ) {
        consumer.accept(errorPermission)
    }

    private fun postProviderError(
        consumer: Consumer<Result<LocationBean>>,
        errorPermission: Result<LocationBean>
    ) {
        consumer.accept(errorPermission)
    }

    private fun postResult(
        consumer: Consumer<Result<LocationBean>>,
        locationResult: Result<LocationBean>
    ) {
        consumer.accept(locationResult)
    }
}
