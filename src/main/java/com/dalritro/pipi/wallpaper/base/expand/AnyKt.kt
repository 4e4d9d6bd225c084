/*
 * Shared extension helpers. They turn JSON into objects, through one lazily created Gson instance
 * or through GsonUtils; they read dimensions in pixels; and they set click handling on views and
 * ConstraintLayout groups. Every group helper goes through setGroupClickListener, which sets the
 * listener on each referenced view.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

val gson: Gson by lazy { Gson() }

fun Context.dimenPixelSize(id: Int) = this.resources.getDimensionPixelSize(id)

fun Any.toJsonString(): String {
    return gson.toJson(this)
}

fun Group.setGroupClickListener(listener: View.OnClickListener) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

/**
 * The anonymous TypeToken subclass keeps the full reified type, so generic targets such as
 * List<Item> keep their element type.
 */
inline fun <reified T : Any> fromJson(json: String): T {
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(json, type)
}

inline fun <reified T> JSONObject.jsonToList(): ArrayList<T> {
    val string = this.optString(StringDecoder.decode(""))
    val type = GsonUtils.getListType(T::class.java)
    return GsonUtils.fromJson(string, type)
}

/**
 * Unlike fromJson, T::class.java drops generic arguments, so T should be a non-generic class.
 */
inline fun <reified T> JSONObject.jsonToValue(): T {
    val json = this.optString(StringDecoder.decode(""))
    return GsonUtils.fromJson(json, T::class.java)
}

/** A dimension resource in whole pixels. */
fun Context.gsonLazy(id: Int): Int = dimenPixelSize(id)
fun Context.dimenPx(id: Int): Int = dimenPixelSize(id)
fun Context.pdp(id: Int): Int = dimenPixelSize(id)
@JvmName("gsonLazyOf")
fun gsonLazy(context: Context, id: Int): Int = context.dimenPixelSize(id)
fun getDimenPx(context: Context, id: Int): Int = context.dimenPixelSize(id)

/** The same click on every view that a [Group] references. */
fun Group.setAllOnClickListener(listener: (View) -> Unit) = setGroupClickListener { listener(it) }
fun Group.setClickListener(listener: (View) -> Unit) = setGroupClickListener { listener(it) }
fun Group.onClick(listener: (View) -> Unit) = setGroupClickListener { listener(it) }

private const val SAFE_CLICK_INTERVAL_MS = 500L
private var lastSafeClickAt = 0L

/** A click that is ignored when it follows another safe click within half a second (double taps). */
fun View.setSafeClickListener(listener: (View) -> Unit) {
    val safe = View.OnClickListener { view ->
        val now = android.os.SystemClock.elapsedRealtime()
        // The timestamp is shared by the whole file, so a click on one view also blocks any other
        // view for 500 ms. For example, clicks at 1000 and 1300 ms run only the first.
        if (now - lastSafeClickAt >= SAFE_CLICK_INTERVAL_MS) {
            lastSafeClickAt = now
            listener(view)
        }
    }
    if (this is Group) setGroupClickListener(safe) else setOnClickListener(safe)
}
