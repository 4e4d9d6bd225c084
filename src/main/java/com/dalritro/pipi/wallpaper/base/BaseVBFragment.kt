/*
 * Base fragment that wires a ViewBinding and a ViewModel from its two type arguments. A subclass
 * supplies inflateBinding, which onCreateView calls to fill binding, then onViewCreated runs
 * initView before initData. getViewModel reads the second type argument by reflection and builds
 * that ViewModel lazily. The activity- and fragment-scoped helpers create their ViewModelProvider
 * on first use and reuse it.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Fragment基类，它会帮助您进行ViewBiding的绑定和ViewModel的创建
 * 您可以按需重写自己想要的方法完成各种操作
 * 同时只需通过泛型告诉该基类您需要的ViewModel以及ViewBinding，剩余的交给它来处理
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(),
    View.OnClickListener {

    /**
     * 初始化View
     */
    abstract fun initView()

    private lateinit var fragmentViewModelProvider: ViewModelProvider
    private lateinit var activityViewModelProvider: ViewModelProvider

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    /**
     * Index 1 is VM in BaseVBFragment<VB, VM>. The cast needs the concrete class to extend
     * BaseVBFragment directly with concrete types, and NewInstanceFactory needs a no-argument VM
     * constructor.
     */
    private val viewModelDelegate: Lazy<VM> = lazy {
        //反射获得VM的实例
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
                as Class<VM>
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(type)
    }

    /**
     * 设置VB对象
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Scoped to the host activity, so fragments of the same activity get the same instance for a
     * class.
     */
    open fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (!::activityViewModelProvider.isInitialized) {
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider.get(modelClass)
    }

    open fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        if (!::fragmentViewModelProvider.isInitialized) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider.get(modelClass)
    }

    fun getViewModel() = viewModelDelegate.value

    /**
     * 创建ViewBinding
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    /**
     * 创建View
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData so data loading can rely on views already set up.
        initView()
        initData()
    }

    /**
     * 初始化数据
     */
    open fun initData() {

    }

    override fun onClick(v: View?) {
    }

    /**
     * 销毁View
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun isRootViewReusable() = true
}
