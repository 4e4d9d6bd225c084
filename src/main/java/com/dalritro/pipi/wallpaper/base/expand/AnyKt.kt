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

inline fun <reified T : Any> fromJson(json: String): T {
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(json, type)
}

inline fun <reified T> JSONObject.jsonToList(): ArrayList<T> {
    val string = this.optString(StringDecoder.decode(""))
    val type = GsonUtils.getListType(T::class.java)
    return GsonUtils.fromJson(string, type)
}

inline fun <reified T> JSONObject.jsonToValue(): T {
    val json = this.optString(StringDecoder.decode(""))
    return GsonUtils.fromJson(json, T::class.java)
}
