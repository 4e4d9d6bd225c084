/*
 * Builds a property descriptor from serialized metadata. It keeps the protobuf message, the name
 * resolver, the type table and the version requirement table that were used to decode it. It hands
 * the usual descriptor fields to PropertyDescriptorImpl, always with SourceElement.NO_SOURCE as
 * the source. The copy path rebuilds the same subclass so that the metadata stays attached to
 * copies.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class DeserializedPropertyDescriptor(
    containingDeclaration: DeclarationDescriptor2,
    original: PropertyDescriptor?,
    annotations: AnnotationSet,
    modality: Modality,
    visibility: DescriptorVisibility,
    isVar: Boolean,
    name: Name,
    kind: CallableMemberDescriptor.Kind,
    isLateInit: Boolean,
    isConst: Boolean,
    isExternal: Boolean,
    isExpect: Boolean,
    isActual: Boolean,
    override val proto: ProtoBuf.Property,
    override val nameResolver: NameResolver,
    override val typeTable: TypeTableResolver,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: DeserializedContainerSource?
) : PropertyDescriptorImpl(
    containingDeclaration, original, annotations, modality, visibility, isVar, name, kind, SourceElement.NO_SOURCE,
    isLateInit, isConst, isActual, false, isExternal, isExpect
), DeserializedCallableMemberDescriptor {
    /**
     * Produces another deserialized descriptor that shares this one's proto, resolvers, tables and
     * container source. Only the owner, modality, visibility, original, kind and name change. The
     * source element comes from the constructor, so it is always NO_SOURCE.
     */
    override fun newCopy(
        newOwner: DeclarationDescriptor2,
        newModality: Modality,
        newVisibility: DescriptorVisibility,
        original: PropertyDescriptor?,
        kind: CallableMemberDescriptor.Kind,
        newName: Name,
        source: SourceElement
    ): PropertyDescriptorImpl = DeserializedPropertyDescriptor(
        newOwner, original, annotations, newModality, newVisibility, isVar, newName, kind,
        isLateInit, isConst, isExternal, isExpect, isActual,
        proto, nameResolver, typeTable, versionRequirementTable, containerSource
    )

    /**
     * Read from the proto's flag bits, not from the constructor argument, so newCopy also passes
     * on the flag-derived value.
     */
    override val isExternal: Boolean
        get() = MetadataFlags.IS_EXTERNAL_PROPERTY.get(proto.getFlags())
}
