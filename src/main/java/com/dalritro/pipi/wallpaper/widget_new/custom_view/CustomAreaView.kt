/*
 * Shows the city and district used by a weather widget and lets the user change it. setWeather
 * stores the edited weather config. It then either reuses a cached location or starts a lookup
 * through WidgetDetailLocationHelper. applyLocation decides whether the located place or the place
 * saved in the config is shown. Every path ends in updateLocation, which writes the choice back
 * into the config, sets the label and notifies listener. A tap records a tracking event and opens
 * CustomAreaSelectDialog. Picks made in that dialog go through the same updateLocation with
 * changeAddress set to true.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.ConfigLoader
import unnamed.EventTracker
import unnamed.PopupDialog
import unnamed.StringDecoder

class CustomAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    interface OnAreaSelectListener {
        fun onAreaSelected(location: LocationBean, changeAddress: Boolean)
    }

    /**
     * Created on first use, either by a tap or by applyLocation receiving a real location. The
     * same instance is reused every time the dialog opens.
     */
    private val selectDialog: CustomAreaSelectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationListener {
            override fun onLocationSelected(location: LocationBean) {
                updateLocation(location, true)
            }
        })
    }
    private val widgetDetailLocationHelper: WidgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(context)
    }
    /**
     * The last position found by a lookup. Once it is set, setWeather reuses it instead of
     * starting another lookup.
     */
    private var location: LocationBean? = null
    private var weather: EditConfig.CustomAreaWeather? = null
    var listener: OnAreaSelectListener? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        initClickListener()
    }

    private fun initClickListener() {
        setOnClickListener { v ->
            val activity = if (context is Activity) context as Activity else null
            if (activity == null) return@setOnClickListener
            // The event parameters come from WidgetDetailAct.currentState. Each one falls back to
            // an empty string when the state, its activity reference or the value itself is null.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                    openSource = WidgetDetailAct.currentState?.weakAct?.get()
                        ?.resolveWidgetCode() ?: "",
                    widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                )
            )
            this.showAreaSelectDialog(activity)
        }
    }

    /**
     * Hiding the view drops the config. After that, updateLocation no longer writes into it, and
     * applyLocation with a found location shows nothing.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when(visibility) {
            View.GONE -> {
                weather = null
            }
        }
    }

    fun setWeather(weather: EditConfig.CustomAreaWeather) {
        this.weather = weather
        // apply returns the non-null location, so loadLocation runs only when nothing has been
        // located yet.
        this.location?.apply {
            applyLocation(this)
        }?:let {
            loadLocation()
        }
    }

    private fun loadLocation() {
        // When ConfigLoader.isLoaded() is true, no lookup starts, so location stays null and
        // nothing is applied from here.
        if (ConfigLoader.isLoaded()) return
        // On success, the result is cached and applied. On failure, applyLocation(null) falls back
        // to the location saved in the config.
        widgetDetailLocationHelper.startLocation(
            {
                location = it
                applyLocation(it)
            },
            { applyLocation(null) }
        )
    }

    /**
     * changeAddress defaults to false. Only a pick in the dialog passes true, so the listener can
     * tell a user's choice from an automatic one.
     */
    private fun updateLocation(loc: LocationBean, changeAddress: Boolean = false) {
        weather?.locationBean = loc
        findViewById<TextView>(R.id.tvName).text = "${loc.cityAndDistrict()}"
        this.listener?.onAreaSelected(loc, changeAddress)
    }

    private fun applyLocation(loc: LocationBean?) {
        // A found location is also handed to the dialog as its current location.
        val locationBean: LocationBean = loc?.also {
            selectDialog.setCurrentLocation(it)
        }?:let {
            this.weather?.locationBean?.apply {
                updateLocation(this)
            }
            return
        }
        this.weather?.locationBean?.apply {
            // When the saved location's source is 0, the located place is shown and written into
            // the config. For any other source value, the saved place is kept. When there is no
            // config or no saved location, nothing is shown.
            when(source) {
                0 -> {
                    updateLocation(locationBean)
                }
                else -> {
                    updateLocation(this)
                }
            }
        }
    }

    private fun showAreaSelectDialog(activity: Activity) {
        // The dialog cannot be closed by cancel, by back press or by touching outside it, and
        // auto-dismiss is turned off.
        PopupDialog.Builder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setFullScreen(false)
            .setBackPressDismiss(false)
            .setAutoDismiss(false)
            .setCustomDialog(selectDialog)
            .show()
    }
}
