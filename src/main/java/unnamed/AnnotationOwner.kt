package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

interface AnnotationOwner : AnnotatedDeclaration {
    override fun findAnnotation(fqName: FqName): AnnotationInstance? {
        return annotations.find { it.classId?.asSingleFqName() == fqName }
    }
}
