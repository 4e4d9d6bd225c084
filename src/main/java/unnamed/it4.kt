package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class it4( proto: ProtoBuf.PackageFragment,  private val nameResolver: yn4,  private val metadataVersion: wn4,  private val classSource: (to4) -> ee4) : vs4 {
    // Classes of the fragment keyed by their resolved class id.
    private val classesByFqName = proto.class_List.map { ht4.想想想想畅转转玩玩转(nameResolver, it.fqName) to it }.toMap()

    override fun 想想想想畅转转玩玩转( classId: to4): us4? = classesByFqName[classId]?.let { us4(nameResolver, it, metadataVersion, classSource(classId)) }

    fun 转想玩畅想(): Collection<to4> = classesByFqName.keys
}
