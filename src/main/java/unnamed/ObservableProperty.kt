package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 可观察属性基类
 *
 * 提供属性变更监听功能，支持变更前拦截和变更后通知
 *
 * @param V 属性值类型
 * @property value 存储观察的属性值
 */
abstract class ObservableProperty<V>(private var value: V) : ReadWriteProperty<Any?, V> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    /**
     * 赋值前执行的操作，可拦截变更
     *
     * @param property 属性元数据
     * @param oldValue 属性的旧值
     * @return true 继续执行赋值操作, false 取消赋值
     */
    open fun beforeChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V
    ): Boolean = true

    /**
     * 属性值变更后执行的操作
     *
     * @param property 属性元数据
     * @param oldValue 属性的旧值
     * @param newValue 属性的新值
     */
    open fun afterChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V
    ): Unit = Unit
}
