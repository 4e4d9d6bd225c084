/*
 * A TabLayout whose every constructor runs the same reflective write into one of TabLayout's own
 * declared fields. It also adds an id-keyed cache for child view lookups.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        setTabFieldReflectively() // Modify in constructor
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTabFieldReflectively() // Modify in constructor
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setTabFieldReflectively() // Modify in constructor
    }

    // Sets a private TabLayout field to 10 via reflection
    private fun setTabFieldReflectively() {
        try {
            // getDeclaredField searches only fields declared on TabLayout itself, not inherited
            // ones. If the lookup or the write throws, the exception is printed and construction
            // carries on with the field's default value.
            val field = TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            field.isAccessible = true
            field[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
	
	private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }
	
	fun findCachedViewById(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }
	
}
