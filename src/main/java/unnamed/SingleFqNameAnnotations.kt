/*
 * Acts as an annotation set that reports exactly one fully qualified name as present on lookup,
 * while iteration yields nothing.
 */
package unnamed

public class SingleFqNameAnnotations(private val fqNameToMatch: FqName) : AnnotationSet {

    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()

    override fun findAnnotation(fqName: FqName): SingleFqNameAnnotation? = if (fqName == fqNameToMatch) {
        SingleFqNameAnnotation
    } else {
        null
    }

    /**
     * Returns false even though iteration is empty, so callers that check emptiness still go on to
     * call findAnnotation.
     */
    override fun isEmpty(): Boolean = false

}
