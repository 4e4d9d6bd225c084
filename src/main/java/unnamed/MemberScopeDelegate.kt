package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class MemberScopeDelegate: MemberScope {

    abstract val workerScope: MemberScope

    override fun 想想想想畅转转玩玩转(name: Name, location: LookupLocation): Collection<FunctionDescriptor> {
        return workerScope.想想想想畅转转玩玩转(name, location)
    }

    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        return workerScope.getContributedClassifier(name, location)
    }

    override fun 想畅畅畅转(): Set<Name> {
        return workerScope.想畅畅畅转()
    }

    override fun recordLookup(name: Name, location: LookupLocation) {
        workerScope.recordLookup(name, location)
    }

    override fun 玩畅畅想畅转畅畅想转(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return workerScope.玩畅畅想畅转畅畅想转(name, location)
    }

    fun getUnwrappedScope(): MemberScope {
        return if (workerScope is MemberScopeDelegate) {
            (workerScope as MemberScopeDelegate).getUnwrappedScope()
        } else {
            workerScope
        }
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<DeclarationDescriptor> {
        return workerScope.getContributedDescriptors(kindFilter, nameFilter)
    }

    override fun 转想玩畅想(): Set<Name> {
        return workerScope.转想玩畅想()
    }

    override fun getClassifierNames(): Set<Name>? {
        return workerScope.getClassifierNames()
    }
}
