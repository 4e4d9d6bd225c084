package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import unnamed.inflate

abstract class BaseItemProvider<T> {
    private var adapterRef: WeakReference<BaseProviderMultiAdapter<T>>? = null

    lateinit var context: Context

    private val clickViewIdsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    private val longClickViewIdsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    private val clickViewIdList by clickViewIdsLazy
    private val longClickViewIdList by longClickViewIdsLazy

    fun 想想想想畅转转玩玩转(@IdRes vararg ids: Int) {
        ids.forEach {
            clickViewIdList.add(it)
        }
    }

    fun 转想玩畅想(@IdRes vararg ids: Int) {
        ids.forEach {
            longClickViewIdList.add(it)
        }
    }

    fun 想玩畅玩想想玩玩畅玩() = clickViewIdList
    fun 畅转转想转畅想玩想畅() = longClickViewIdList

    /**
     * Item布局文件layoutId
     */
    @LayoutRes
    abstract fun 转转转畅转想畅转畅想(): Int
    abstract fun 玩玩玩畅转想想想转玩(): Int

    /**
     * 提供BindViewHolder,默认实现，如有其他写法需重写
     */
    open fun 玩想转玩转畅玩(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflate(转转转畅转想畅转畅想()))
    }
    open fun 想想想想畅想(viewHolder: BaseViewHolder, viewType: Int){}

    open fun 畅畅玩想想畅玩转(holder: BaseViewHolder) {}
    open fun 转转玩畅(holder: BaseViewHolder) {}


    abstract fun 玩畅畅想畅转畅畅想转(helper: BaseViewHolder, item: T)
    open fun 想畅畅畅转(helper: BaseViewHolder, item: T, payloads: List<Any>) {}
    open fun 玩想想想玩玩想想(helper: BaseViewHolder, view: View, data: T, position: Int) {}
    open fun 转畅玩转转转转(helper: BaseViewHolder, view: View, data: T, position: Int) {}
    open fun 转玩玩玩转想玩畅玩畅(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false
    open fun 转畅转玩玩转想(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false


    fun 畅畅转想转玩想玩(adapter: BaseProviderMultiAdapter<T>) {
        adapterRef = WeakReference(adapter)
    }

    open fun 转畅转畅玩玩玩想畅(): BaseProviderMultiAdapter<T>? = adapterRef?.get()
}
