/*
 * Base class for one view type of a multi-type adapter. It supplies a layout id and view type,
 * inflates a BaseViewHolder from that layout, binds items through convert, and offers click and
 * long-click hooks that subclasses override. It also collects the child view ids that should get
 * click or long-click handling. The adapter is held only through a weak reference, so the provider
 * does not keep it alive. context is lateinit and must be assigned before it is read.
 */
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

    /**
     * NONE mode means no synchronization: each list is created on its first add or get, so use it
     * from one thread.
     */
    private val clickViewIdsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    private val longClickViewIdsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    private val clickViewIdList by clickViewIdsLazy
    private val longClickViewIdList by longClickViewIdsLazy

    /**
     * Each id is appended in call order and duplicates are not filtered, so an id passed twice
     * appears twice.
     */
    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            clickViewIdList.add(it)
        }
    }

    fun addChildLongClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            longClickViewIdList.add(it)
        }
    }

    /**
     * Returns the provider's own list, not a copy, so changing the result changes what the
     * provider has registered.
     */
    fun getChildClickViewIds() = clickViewIdList
    fun getChildLongClickViewIds() = longClickViewIdList

    /**
     * Item布局文件layoutId
     */
    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun getItemViewType(): Int

    /**
     * 提供BindViewHolder,默认实现，如有其他写法需重写
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The default ignores viewType and always inflates getLayoutId() into parent.
        return BaseViewHolder(parent.inflate(getLayoutId()))
    }
    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int){}

    open fun onViewAttachedToWindow(holder: BaseViewHolder) {}
    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {}


    abstract fun convert(helper: BaseViewHolder, item: T)
    /**
     * The payload variant does nothing by default; override it to apply partial updates.
     */
    open fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {}
    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}
    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}
    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false
    open fun onChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false


    fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        adapterRef = WeakReference(adapter)
    }

    /**
     * Returns null before setAdapter is called and after the adapter has been garbage collected.
     */
    open fun getAdapter(): BaseProviderMultiAdapter<T>? = adapterRef?.get()
}
