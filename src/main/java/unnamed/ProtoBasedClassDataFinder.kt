/*
 * Indexes a package fragment's class protos by ClassId once, at construction, then answers each
 * lookup with a new ClassData. Each ClassData pairs the proto with the shared name resolver, the
 * metadata version and the source computed for that id.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class ProtoBasedClassDataFinder( proto: ProtoBuf.PackageFragment,  private val nameResolver: NameResolver,  private val metadataVersion: BinaryVersion,  private val classSource: (ClassId) -> SourceElement) : ClassDataFinder {
    // Classes of the fragment keyed by their resolved class id.
    private val classesByFqName = proto.class_List.map { NameResolverUtilKt.getClassId(nameResolver, it.fqName) to it }.toMap()

    /**
     * Ids outside this fragment give null, and classSource is called again on every successful
     * lookup rather than cached.
     */
    override fun findClassData( classId: ClassId): ClassData? = classesByFqName[classId]?.let { ClassData(nameResolver, it, metadataVersion, classSource(classId)) }

    fun allClassIds(): Collection<ClassId> = classesByFqName.keys
}
