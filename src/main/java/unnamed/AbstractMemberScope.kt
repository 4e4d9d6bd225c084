package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.alwaysTrue

abstract class AbstractMemberScope : MemberScope {

    override fun getClassifierNames(): Set<Name>? = null

    override fun getFunctionNames(): Set<Name> {
        val dd = getContributedDescriptors(DescriptorKindFilter.FUNCTIONS, alwaysTrue())
        var ll = mutableSetOf<Name>()
        dd.forEach {
            if (it is FunctionDescriptor) {
                ll.add(it.name)
            }
        }
        return ll
    }

    override fun getVariableNames(): Set<Name> {
        val dd = getContributedDescriptors(DescriptorKindFilter.VARIABLES, alwaysTrue())
        var ll = mutableSetOf<Name>()
        dd.forEach {
            if (it is FunctionDescriptor) {
                ll.add(it.name)
            }
        }
        return ll
    }

    override fun recordLookup(name: Name, from: LookupLocation) {
        super.recordLookup(name, from)
    }

    override fun getContributedClassifier(
        name: Name, location: LookupLocation
    ): ClassifierDescriptor2? = null

    override fun getContributedFunctions(
        name: Name,
        location: LookupLocation
    ): Collection<FunctionDescriptor> = emptyList()

    override fun getContributedVariables(
        name: Name,
        location: LookupLocation
    ): Collection<PropertyDescriptor> = emptyList()

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<DeclarationDescriptor2> = emptyList()
}
