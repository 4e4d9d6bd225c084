/*
 * Ties a declaration to the compiled Kotlin binary class it was read from, for use wherever a
 * source element is expected.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerAbiStability

class BinaryClassSource(
    val binaryClass: KotlinBinaryClass,
    private val incompatibility: Incompatibility<ClassInfo>?,
    private val isOldFormat: Boolean,
    private val abiStability: DeserializedContainerAbiStability
) : SourceElement {
    override fun toString() = "${BinaryClassSource::class.java.simpleName}: $binaryClass"

    /**
     * Binary input has no source file, so the shared NO_SOURCE_FILE constant is returned.
     */
    override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE

    override fun getDescription(): String = "Class '${binaryClass.classHeader.classId.asString()}'"
}
