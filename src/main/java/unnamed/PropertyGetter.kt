package unnamed

import kotlin.reflect.KProperty

/**
 * 只读属性的取值接口。
 *
 * @param T 持有该属性的对象类型
 * @param V 属性值的类型
 */
interface PropertyGetter<in T, out V> {
    /**
     * 返回属性 [property] 在对象 [thisRef] 上的值。
     *
     * @param thisRef 持有该属性的对象
     * @param property 属性的描述
     * @return 属性的值
     */
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
