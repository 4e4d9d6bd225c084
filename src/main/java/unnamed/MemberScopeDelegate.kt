/*
 * Forwards each member lookup it overrides to a wrapped worker scope, so a subclass only has to
 * supply workerScope and override the calls it wants to change. Functions, variables, classifiers,
 * name sets and lookup recording all pass straight through with unchanged arguments. Delegates can
 * be stacked, and getUnwrappedScope walks that chain to the innermost non-delegate scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class MemberScopeDelegate: MemberScope {

    /**
     * Read afresh on every forwarded call, so a subclass may compute it lazily or return a
     * different scope later.
     */
    abstract val workerScope: MemberScope

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> {
        return workerScope.getContributedFunctions(name, location)
    }

    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        return workerScope.getContributedClassifier(name, location)
    }

    override fun getFunctionNames(): Set<Name> {
        return workerScope.getFunctionNames()
    }

    override fun recordLookup(name: Name, location: LookupLocation) {
        workerScope.recordLookup(name, location)
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return workerScope.getContributedVariables(name, location)
    }

    fun getUnwrappedScope(): MemberScope {
        // workerScope is an abstract property, so the is-check cannot smart-cast it and the
        // explicit cast is needed; for A wrapping B wrapping a plain scope C, A recurses into B,
        // which returns C.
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

    override fun getVariableNames(): Set<Name> {
        return workerScope.getVariableNames()
    }

    override fun getClassifierNames(): Set<Name>? {
        return workerScope.getClassifierNames()
    }
}
