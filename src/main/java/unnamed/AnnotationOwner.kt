/*
 * Supplies a default annotation lookup that returns the first annotation whose class id resolves
 * to the requested fully qualified name, or null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.name.FqName

interface AnnotationOwner : AnnotatedDeclaration {
    override fun findAnnotation(fqName: FqName): JavaAnnotation? {
        return annotations.find { it.classId?.asSingleFqName() == fqName }
    }
}
