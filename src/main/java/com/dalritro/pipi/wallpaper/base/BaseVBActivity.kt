/*
 * Base activity that inflates its view binding and creates its view model from the subclass's
 * generic type arguments, using reflection. onCreate locks the screen to portrait except on API
 * 26, sets the binding root as the content, then calls initViews, applies the status bar colour
 * and mode, and calls onAfterInit, in that order. Both the binding and the view model are lazy, so
 * the reflection runs on their first access.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import unnamed.AnalyticsConfig
import unnamed.StringDecoder

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    // Inflates the binding class given as the first type argument via reflection
    private val bindingDelegate: VB by lazy {
        // The cast to ParameterizedType works only when the runtime class extends BaseVBActivity
        // directly with concrete type arguments; if it does not, the cast fails.
        val type = javaClass.genericSuperclass ?: throw NullPointerException(StringDecoder.decode(""))
        val clazz: Class<VB> = (type as ParameterizedType).actualTypeArguments[0]
            ?.let { it as Class<VB> }
            ?: throw NullPointerException(StringDecoder.decode(""))
        // Looks up a declared method on the binding class that takes a single LayoutInflater, then
        // invokes it with this activity's inflater.
        val inflateMethod: Method = clazz.getDeclaredMethod(
            StringDecoder.decode(""),
            LayoutInflater::class.java
        )
        val result = inflateMethod.invoke(this, layoutInflater)
            ?: throw NullPointerException(StringDecoder.decode(""))
        @Suppress("UNCHECKED_CAST") (result as VB)
    }

    // Creates the view model class given as the second type argument
    private val viewModelDelegate: VM by lazy {
        val type = javaClass.genericSuperclass ?: throw NullPointerException(StringDecoder.decode(""))
        // Index 1 is the VM type argument.
        val clazz: Class<VM> = (type as ParameterizedType).actualTypeArguments[1]
            ?.let { it as Class<VM> }
            ?: throw NullPointerException(StringDecoder.decode(""))
        // NewInstanceFactory needs a no-argument constructor; the ViewModelStore keeps the
        // instance across configuration changes.
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(clazz)
    }

    /**
     * A separate provider with the default factory, created on the first provideViewModel call.
     */
    private var viewModelProvider: ViewModelProvider? = null

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from setting the orientation is ignored so that onCreate carries on.
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

        }catch (th:Exception){
        }


        // The first getBinding call triggers the reflective inflation.
        setContentView(getBinding().root)

        initViews(savedInstanceState)
        applyStatusBar()
        onAfterInit()
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Notifies AnalyticsConfig each time the window gains focus.
        if (hasFocus){
            AnalyticsConfig.onWindowFocused(this)
        }
    }

    fun getBinding(): VB {
        return bindingDelegate
    }

    fun getViewModel(): VM {
        return viewModelDelegate
    }

    open fun <T: ViewModel> provideViewModel(clazz: Class<T>): T {
        if (viewModelProvider==null){
            viewModelProvider = ViewModelProvider(this)
        }

        return viewModelProvider!!.get(clazz)
    }

    abstract fun initViews(savedInstanceState: Bundle?)

    open fun onAfterInit() {
    }

    /**
     * Together with getStatusBarColor, the default is dark icons over a transparent bar.
     */
    open fun isStatusBarLightMode(): Boolean {
        return true
    }

    open fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }
}
