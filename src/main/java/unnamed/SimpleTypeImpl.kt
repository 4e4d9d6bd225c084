/*
 * Implements a simple type that holds its constructor, type arguments, nullability flag, member
 * scope and a refinement factory. The init block rejects a kv4.u60f3u7545u7545u7545u8f6c member
 * scope. Annotations are always empty, so adding non-empty annotations wraps this type in xu4. A
 * nullability change returns this when nothing changes, and otherwise wraps it in vv4 (nullable)
 * or tv4 (not nullable).
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class SimpleTypeImpl(
    private val constructor: iw4,
    private val arguments: List<kw4>,
    private val isMarkedNullable: Boolean,
    private val memberScope: MemberScope,
    private val refinedTypeFactory: (bx4) -> xv4?
) : xv4() {

    init {
        if (memberScope is kv4.u60f3u7545u7545u7545u8f6c) {
            throw IllegalStateException("SimpleTypeImpl should not be created for error type: $memberScope\n$constructor")
        }
    }

    override val annotations: Annotations get() = Annotations.Companion.getEMPTY()

    override fun 想畅畅畅转想想_2(nullable: Boolean): xv4 =
        if (nullable == isMarkedNullable) this else if (nullable) vv4(this) else tv4(this)

    override fun 想畅转玩玩畅想想想_2(newAnnotations: Annotations): xv4 =
        if (newAnnotations.isEmpty()) this else xu4(this, newAnnotations)

    override fun 玩想想玩转想转玩(): Boolean = isMarkedNullable

    override fun 玩想玩想玩玩玩(nullable: Boolean): uw4 = 想畅畅畅转想想_2(nullable)

    override fun 玩玩想玩畅畅(): iw4 = constructor

    /**
     * Refinement uses the factory's type, or this type when the factory returns null. The overload
     * that returns rv4 delegates here.
     */
    override fun 玩玩玩想畅玩畅转(kotlinTypeRefiner: bx4): xv4 =
        refinedTypeFactory(kotlinTypeRefiner) ?: this

    override fun 畅玩想玩玩转想畅想(): List<kw4> = arguments

    override fun 畅畅玩转转玩想想玩(kotlinTypeRefiner: bx4): rv4 = 玩玩玩想畅玩畅转(kotlinTypeRefiner)

    override fun 转玩玩转畅畅畅畅想(newAnnotations: Annotations): uw4 = 想畅转玩玩畅想想想_2(newAnnotations)

    override fun 转转转畅转想畅转畅想(): MemberScope = memberScope
}
