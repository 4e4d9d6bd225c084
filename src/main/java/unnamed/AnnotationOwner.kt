package unnamed

interface AnnotationOwner : AnnotatedDeclaration {
    override fun findAnnotation(fqName: FqName): AnnotationInstance? {
        return annotations.find { it.classId?.asSingleFqName() == fqName }
    }
}
