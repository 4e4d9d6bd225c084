/*
 * Wraps the protobuf metadata of a class or package together with the name resolver, type table
 * and source needed to read it. The sealed hierarchy has two cases, and toString prints the simple
 * class name and the fqName, such as "PackageContainer: a.b".
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

sealed class ProtoContainer(
    val nameResolver: NameResolver,
    val typeTable: TypeTableResolver,
    val source: SourceElement?,
) {
    abstract val fqName: FqName
    override fun toString(): String {
        return "${this::class.java.simpleName}: $fqName"
    }

    class ClassContainer(
        val classProto: ProtoBuf.Class,
        nameResolver: NameResolver,
        typeTable: TypeTableResolver,
        source: SourceElement?,
        val outerClass: ClassContainer?,
    ) : ProtoContainer(nameResolver, typeTable, source) {
        /**
         * classId is read through nameResolver from the proto's fqName index. A missing kind flag
         * falls back to CLASS, and fqName is recomputed from classId on each read.
         */
        val classId = NameResolverUtilKt.getClassId(nameResolver, classProto.fqName)
        val kind = Flags.CLASS_KIND.get(classProto.flags) ?: ProtoBuf.Class.Kind.CLASS
        val isInner = Flags.IS_INNER.get(classProto.flags)

        override val fqName
            get() = classId.asSingleFqName()
    }

    class PackageContainer(
        override val fqName: FqName,
        nameResolver: NameResolver,
        typeTable: TypeTableResolver,
        source: SourceElement?,
    ) : ProtoContainer(nameResolver, typeTable, source)
}
