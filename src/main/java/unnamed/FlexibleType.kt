/*
 * A Kotlin type that spans a lower and an upper bound while acting as one type. Its annotations,
 * nullability, constructor, arguments and member scope all come from a delegate, and its debug
 * text comes from the descriptor renderer.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class FlexibleType(val lowerBound: SimpleType, val upperBound: SimpleType) : UnwrappedType(), FlexibleTypeMarker {
    /**
     * Subclasses choose this. Each type query below reads from it rather than from either bound.
     */
    abstract val delegate: SimpleType

    open override fun toString(): String {
        return DescriptorRenderer.DEBUG_TEXT.renderType(this)
    }

    abstract fun render(renderer: DescriptorRenderer, options: DescriptorRendererOptions): String

    override fun getAnnotations(): Annotations {
        return this.delegate.annotations
    }

    override fun isMarkedNullable(): Boolean {
        return this.delegate.isMarkedNullable
    }

    override fun getConstructor(): TypeConstructor {
        return this.delegate.constructor
    }

    override fun getArguments(): List<TypeProjection> {
        return this.delegate.arguments
    }

    override fun getMemberScope(): MemberScope {
        return this.delegate.memberScope
    }
}
