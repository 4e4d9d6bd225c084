/*
 * Describes the settings of a descriptor renderer: setters for flags and policies, plus read-only
 * values such as debug mode and excluded annotation classes. Only the two annotation-argument
 * values have bodies. Both read from the current annotationArgumentsPolicy, so changing that
 * property changes them at once.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.ClassifierNamePolicy
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface RendererOptions {
    
    fun setWithDefaultValue(withDefaultValue: Boolean)
    
    fun setWithoutSuperTypes(withoutSuperTypes: Boolean)
    
    val debugMode: Boolean
    
    /**
     * Implementers must provide both a getter and a setter; it is the single source for the two
     * derived flags at the end.
     */
    var annotationArgumentsPolicy: AnnotationArgumentsRenderingPolicy
    
    fun setModifiers(modifiers: Set<DescriptorRendererModifier>)
    
    fun setTypeAnnotations(b: Boolean)
    
    val isWithDefinedIn: Boolean
    
    fun setExcludedTypeAnnotationClasses(excludedTypeAnnotationClasses: Set<FqName>)
    
    fun setEnhancedTypes(enhancedTypes: Boolean)
    
    fun setPreferredTypes(preferredTypes: Boolean)
    
    val excludedAnnotationClasses: Set<FqName>
    
    fun setRenderingFormat(format: RenderingFormat)
    
    fun setParameterNameRenderingPolicy(policy: ParameterNameRenderingPolicy)
    
    fun setAlwaysRenderModifiers(alwaysRenderModifiers: Boolean)
    
    fun setClassifierNamePolicy(policy: ClassifierNamePolicy)
    
    fun setUnitReturnType(unitReturnType: Boolean)
    
    fun setRenderDefaultValues(renderDefaultValues: Boolean)
    
    /**
     * Computed on every read and never stored, so an implementer cannot let it drift from the
     * policy.
     */
    val includeAnnotationArguments: Boolean
        get() = annotationArgumentsPolicy.includeAnnotationArguments
    
    val includeEmptyAnnotationArguments: Boolean
        get() = annotationArgumentsPolicy.includeEmptyAnnotationArguments
}
