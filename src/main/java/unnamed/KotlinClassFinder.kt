/*
 * Declares lookups that resolve a Java class or a ClassId to a FindResult. A FindResult holds
 * either a parsed Kotlin binary class or raw content bytes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.KotlinMetadataFinder

interface KotlinClassFinder : KotlinMetadataFinder {
    fun findKotlinClass(javaClass: JavaClass): FindResult?
    fun findKotlinClassOrContent(classId: ClassId): FindResult?

    sealed class FindResult {
        class KotlinClassResult(val kotlinJvmBinaryClass: KotlinJvmBinaryClass, private val bytes: ByteArray? = null) :
            FindResult()

        class ContentResult protected constructor() : FindResult() {
            /**
             * Can be set only inside ContentResult; reading it before it is assigned throws.
             */
            lateinit var content: ByteArray
                private set
        }

        // Only a KotlinClassResult returns a class; a ContentResult gives null.
        fun getKotlinClass(): KotlinJvmBinaryClass? {
            return (this as? KotlinClassResult)?.kotlinJvmBinaryClass
        }
    }
}
