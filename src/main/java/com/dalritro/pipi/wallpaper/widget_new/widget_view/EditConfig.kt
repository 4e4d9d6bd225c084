/*
 * Models a widget's editable settings as a sealed family of data classes, so an exhaustive `when`
 * over EditConfig must handle every subclass. Each subclass holds the value or values for one
 * setting. Each one overrides toString to join decoded labels, its field values and a closing
 * parenthesis. The companion links some subclasses' Class objects to decoded description strings,
 * and getDescMapping exposes that lookup as a read-only map.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.StringDecoder

sealed class EditConfig {
    /**
     * The mapping is built once, when the companion is first initialized, so every decode call
     * here runs at that point. mapOf keeps insertion order, so iterating it yields the 18 entries
     * in the order listed. Keys are Class objects, so a lookup must use the value's runtime class,
     * such as config.javaClass. Subclasses with no entry, such as CustomText, DesktopAudioSetting,
     * CustomAvatar and AirConditioner, get null from get.
     */
    companion object {
        // Display description for each config type
        private val descMapping: Map<Class<out Any>, String> = mapOf(
            TextColor::class.java to StringDecoder.decode(""),
            BackgroundColor::class.java to StringDecoder.decode(""),
            Alpha::class.java to StringDecoder.decode(""),
            StudentGender::class.java to StringDecoder.decode(""),
            TimeFormat::class.java to StringDecoder.decode(""),
            AppSelect::class.java to StringDecoder.decode(""),
            PhotoSelect::class.java to StringDecoder.decode(""),
            IconColumnNum::class.java to StringDecoder.decode(""),
            IconCorner::class.java to StringDecoder.decode(""),
            MultiPhotoSelect::class.java to StringDecoder.decode(""),
            PicturePollingInterval::class.java to StringDecoder.decode(""),
            PictureBorder::class.java to StringDecoder.decode(""),
            SpecialEffects::class.java to StringDecoder.decode(""),
            WoodenFishSound::class.java to StringDecoder.decode(""),
            WoodenFishTappingMethod::class.java to StringDecoder.decode(""),
            MemorialDaySetting::class.java to StringDecoder.decode(""),
            CustomAvatarBean::class.java to StringDecoder.decode(""),
            CustomAreaWeather::class.java to StringDecoder.decode("")
        )

        /**
         * This returns the same map instance on every call. The Map interface type gives callers
         * no mutating methods.
         */
        fun getDescMapping(): Map<Class<out Any>, String> {
            return descMapping
        }
    }

    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig() {
        /**
         * This replaces the generated data-class toString. Each field is appended through its own
         * toString, so a nested bean prints however that bean formats itself.
         */
        override fun toString(): String = StringDecoder.decode("") + textColor + ")"
    }

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + backgroundColor + ")"
    }

    /**
     * Because alpha is a var, equals and hashCode follow its current value. Changing it while the
     * instance is a HashMap key or HashSet element makes later lookups miss it.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + alpha + ")"
    }

    @Keep
    data class StudentGender(val gender: Int) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + gender + ")"
    }

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + is24HourFormat + ")"
    }

    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + fileUrl + ")"
    }

    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + quickBean + ")"
    }

    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + iconColumnNumBean + ")"
    }

    /**
     * The constructor does no clamping. For example, IconCorner(corner = 30) keeps 30 while max
     * stays 20, and IconCorner() gives 7, 0 and 20.
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min: Int = 0,
        var max: Int = 20
    ) :
        EditConfig() {
        /**
         * The fields are printed in corner, min, max order, with a decoded separator before each
         * of the last two.
         */
        override fun toString(): String = StringDecoder.decode("") + corner +
                StringDecoder.decode("") + min +
                StringDecoder.decode("") + max + ")"
    }

    /**
     * The default expression runs on each constructor call, so every instance gets its own empty
     * list. copy() is shallow, though: the copy shares the same ArrayList, and adding to one
     * changes both.
     */
    @Keep
    data class MultiPhotoSelect(
        val photos: ArrayList<MultiPhotoListBean> = ArrayList()
    ) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + photos + ")"
    }

    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + interval + ")"
    }

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + borderBean + ")"
    }

    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + effectName +
                StringDecoder.decode("") + resId + ")"
    }

    /**
     * Only text can be reassigned, while title and maximum are fixed at construction. Nothing in
     * this class compares text's length with maximum.
     */
    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + title +
                StringDecoder.decode("") + text +
                StringDecoder.decode("") + maximum + ")"
    }

    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + soundName + ")"
    }

    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + auto + ")"
    }

    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + cycleTime +
                StringDecoder.decode("") + time + ")"
    }

    /**
     * All four properties are vars. toString lists voice, avatar, componentText and messageText in
     * that order, with three decoded separators between them.
     */
    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String
        ) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + voice +
                StringDecoder.decode("") + avatar +
                StringDecoder.decode("") + componentText +
                StringDecoder.decode("") + messageText + ")"
    }

    @Keep
    data class CustomAvatar(
        val title: String,
        val customAvatarBean: CustomAvatarBean
    ) :
        EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + title +
                StringDecoder.decode("") + customAvatarBean + ")"
    }

    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + control +
                StringDecoder.decode("") + effect + ")"
    }

    /**
     * dailyNum defaults to 1 and cannot change after construction. locationBean can be replaced in
     * place, and that changes equals and hashCode.
     */
    @Keep
    data class CustomAreaWeather(
        var locationBean: LocationBean,
        val dailyNum: Int = 1
    ) : EditConfig() {
        override fun toString(): String = StringDecoder.decode("") + locationBean +
                StringDecoder.decode("") + dailyNum + ")"
    }
}
