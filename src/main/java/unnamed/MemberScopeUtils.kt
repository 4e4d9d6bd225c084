package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// Collects the classifier names of all scopes; null as soon as one scope cannot list them
fun Iterable<MemberScope>.intersectScopes(): Set<Name>? {
    val intersection = HashSet<Name>()
    for (scope in this) {
        val names = scope.getClassifierNames() ?: return null
        intersection.addAll(names)
    }
    return intersection
}
