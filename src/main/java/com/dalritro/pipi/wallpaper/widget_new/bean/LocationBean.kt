/*
 * Carries a location: coordinates, administrative names and a source code. Equality and hashing
 * use only the coordinates, so two beans at the same point are equal even when their names or
 * source differ.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class LocationBean(
        val latitude: Double,
        val longitude: Double,
        //国家
        val country: String = StringDecoder.decode(""),
        //所在省
        val province: String,
        //城市
        val city: String,
        //所在区
        val district: String,
        //数据来源
        val source: Int = 0
) {
    /**
     * Shows the name once when city and district match; city "A" with district "B" gives "A B",
     * while "A" with "A" gives "A".
     */
    fun cityAndDistrict(): String {
        return if (city == district) {
            city
        } else {
            "$city $district"
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is LocationBean -> {
                // Coordinates must match exactly; country, province, city, district and source are
                // ignored.
                other.latitude == latitude && other.longitude == longitude
            }
            else -> false
        }
    }

    // 与 equals 保持一致，只依据经纬度
    override fun hashCode(): Int {
        return 31 * latitude.hashCode() + longitude.hashCode()
    }

    companion object {
        fun getDefault(): LocationBean {
            return LocationBean(
                    0.0,
                    104.066541,
                    province = StringDecoder.decode(""),
                    city = StringDecoder.decode(""),
                    district = StringDecoder.decode("")
            )
        }
    }
}
