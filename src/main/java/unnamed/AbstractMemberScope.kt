/*
 * Gives a MemberScope whose lookups all come back empty: no classifier, no functions, no
 * variables, no descriptors, and a null set of classifier names. Subclasses change the results by
 * overriding getContributedDescriptors and the name-specific lookups. The function and variable
 * name sets are built from getContributedDescriptors, so they follow any such override.
 * recordLookup forwards to the body that ResolutionScope itself provides.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.FunctionsKt

abstract class AbstractMemberScope : MemberScope {

    override fun getClassifierNames(): Set<Name>? = null

    /**
     * Asks for descriptors of the function kind, with a name filter that accepts every name, and
     * keeps the names of the FunctionDescriptor results. The set drops duplicates, so two
     * overloads named foo give one entry. With the base getContributedDescriptors, the set is
     * empty.
     */
    override fun getFunctionNames(): Set<Name> {
        val dd = getContributedDescriptors(DescriptorKindFilter.FUNCTIONS, FunctionsKt.alwaysTrue())
        var ll = mutableSetOf<Name>()
        dd.forEach {
            if (it is FunctionDescriptor) {
                ll.add(it.name)
            }
        }
        return ll
    }

    override fun getVariableNames(): Set<Name> {
        // Asks for descriptors of the variable kind, again with a name filter that accepts every
        // name.
        val dd = getContributedDescriptors(DescriptorKindFilter.VARIABLES, FunctionsKt.alwaysTrue())
        var ll = mutableSetOf<Name>()
        dd.forEach {
            if (it is FunctionDescriptor) {
                ll.add(it.name)
            }
        }
        return ll
    }

    /**
     * Adds no behaviour of its own and hands the call to ResolutionScope's default implementation.
     */
    override fun recordLookup(name: Name, from: LookupLocation) {
        ResolutionScope.DefaultImpls.recordLookup(this, name, from)
    }

    override fun getContributedClassifier(
        name: Name, location: LookupLocation
    ): ClassifierDescriptor? = null

    override fun getContributedFunctions(
        name: Name,
        location: LookupLocation
    ): Collection<SimpleFunctionDescriptor> = emptyList()

    override fun getContributedVariables(
        name: Name,
        location: LookupLocation
    ): Collection<PropertyDescriptor> = emptyList()

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<DeclarationDescriptor> = emptyList()
}
