/*
 * Combines several SyntheticJavaPartsProvider instances into one by sending each call to all of
 * them in list order. Name queries concatenate each provider's list with flatMap, so a name that
 * two providers report appears twice. The generate calls let every provider add to the same result
 * collection, so each provider sees what earlier ones added. With an empty list, names come back
 * empty and results are left untouched.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.jvm.SyntheticJavaPartsProvider

class CompositeSyntheticJavaPartsProvider(private val inner: List<SyntheticJavaPartsProvider>) :
    SyntheticJavaPartsProvider {

    override fun getMethodNames(thisDescriptor: ClassDescriptor): List<Name> {
        return inner.flatMap { it.getMethodNames(thisDescriptor) }
    }

    override fun generateMethods(
        thisDescriptor: ClassDescriptor, name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    ) {
        for (provider in inner) {
            provider.generateMethods(thisDescriptor, name, result)
        }
    }

    override fun getStaticFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        return inner.flatMap { it.getStaticFunctionNames(thisDescriptor) }
    }

    override fun generateStaticFunctions(
        thisDescriptor: ClassDescriptor, name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    ) {
        for (provider in inner) {
            provider.generateStaticFunctions(thisDescriptor, name, result)
        }
    }

    override fun generateConstructors(
        thisDescriptor: ClassDescriptor,
        result: MutableList<ClassConstructorDescriptor>
    ) {
        for (provider in inner) {
            provider.generateConstructors(thisDescriptor, result)
        }
    }
}
