/*
 * Holds one place chosen in the location search and turns it into a LocationBean.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.DoubleParser

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "", // 城市
    val districtCn: String = "",// 区
    val provCn: String = "",// 省
    val lng: String = "",
    val lat: String = "",
    val searchCn: String = "",// 真实搜索内容
){
    /**
     * Blank or unparsable coordinates become 0.0; lat is passed first and lng second by position,
     * and searchCn is not carried over.
     */
    fun toLocationBean(source: Int) = LocationBean(
        DoubleParser.parseDoubleOrNull(lat) ?: 0.0,
        DoubleParser.parseDoubleOrNull(lng) ?: 0.0,
        city = nameCn,
        district = districtCn,
        province = provCn,
        source = source
    )
}
