package unnamed

interface KotlinClassFinder : KotlinClassLoader {
    fun findKotlinClass(javaClass: JavaClassInfo): FindResult?
    fun findKotlinClassOrContent(classId: ClassId): FindResult?

    sealed class FindResult {
        class KotlinClassResult(val kotlinJvmBinaryClass: KotlinJvmBinaryClass, private val bytes: ByteArray? = null) :
            FindResult()

        class ContentResult protected constructor() : FindResult() {
            lateinit var content: ByteArray
                private set
        }

        fun getKotlinClass(): KotlinJvmBinaryClass? {
            return (this as? KotlinClassResult)?.kotlinJvmBinaryClass
        }
    }
}
