/*
 * Maps annotation and constant data stored as protobuf extensions into descriptor objects. Each
 * loader method picks the extension that matches the element it is given, treats a missing
 * extension as an empty list, and converts every entry, in stored order, through one shared
 * ProtoAnnotationDeserializer. Names are resolved with the container's name resolver, or with the
 * one passed in where there is no container. Backing-field, delegate-field and extension-receiver
 * requests return empty lists without reading the proto, and a property constant yields null when
 * no compile-time value is present.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind

/**
 * The protocol supplies every extension key the loader reads, so the same code serves whichever
 * extension set that protocol defines.
 */
class AnnotationLoader(
    module: ModuleDescriptor,
    notFoundClasses: NotFoundClasses,
    private val protocol: ExtensionProtocol
) : AnnotationConstantLoader<AnnotationDescriptor2, ValueWrapper<*>> {
    /**
     * Built once from the module and not-found classes and reused by every load call, so all
     * conversions resolve classes against the same module.
     */
    private val deserializer = ProtoAnnotationDeserializer(module, notFoundClasses)
    /**
     * Only the parameter proto and the container's name resolver shape the result; a parameter
     * with no stored annotations gives an empty list.
     */
    override fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite2,
        kind: AnnotatedCallableKind,
        index: Int,
        proto: ProtoBuf.ValueParameter
    ): List<AnnotationDescriptor2> {
        val list =
            proto.getExtension(protocol.parameterAnnotation()) as List<ProtoBuf.Annotation>?
                ?: emptyList()
        // The list is presized with capacity taken from CollectionSizes.sizeOrDefault, and entries
        // are appended in the order the proto stores them.
        val mapped = ArrayList<AnnotationDescriptor2>(CollectionSizes.sizeOrDefault(list, 10))
        for (annotation in list) {
            mapped.add(deserializer.deserializeAnnotation(annotation, container.nameResolver))
        }
        return mapped
    }

    /**
     * There is no container here, so names resolve through the resolver the caller passes in.
     */
    override fun loadTypeParameterAnnotations(
        proto: ProtoBuf.TypeParameter,
        nameResolver: NameResolver
    ): List<AnnotationDescriptor2> {
        val list =
            proto.getExtension(protocol.typeParameterAnnotation()) as List<ProtoBuf.Annotation>?
                ?: emptyList()
        val mapped = ArrayList<AnnotationDescriptor2>(CollectionSizes.sizeOrDefault(list, 10))
        for (annotation in list) {
            mapped.add(deserializer.deserializeAnnotation(annotation, nameResolver))
        }
        return mapped
    }

    /**
     * Enum entry annotations resolve names through the enclosing container.
     */
    override fun loadEnumEntryAnnotations(
        container: ProtoContainer,
        proto: ProtoBuf.EnumEntry
    ): List<AnnotationDescriptor2> {
        val list =
            proto.getExtension(protocol.enumEntryAnnotation()) as List<ProtoBuf.Annotation>?
                ?: emptyList()
        val mapped = ArrayList<AnnotationDescriptor2>(CollectionSizes.sizeOrDefault(list, 10))
        for (annotation in list) {
            mapped.add(deserializer.deserializeAnnotation(annotation, container.nameResolver))
        }
        return mapped
    }

    /**
     * Never reads the proto: the result is always an empty list.
     */
    override fun loadPropertyBackingFieldAnnotations(
        container: ProtoContainer,
        proto: ProtoBuf.Property
    ): List<AnnotationDescriptor2> {
        return emptyList()
    }

    /**
     * Never reads the proto: the result is always an empty list.
     */
    override fun loadPropertyDelegateFieldAnnotations(
        container: ProtoContainer,
        proto: ProtoBuf.Property
    ): List<AnnotationDescriptor2> {
        return emptyList()
    }

    /**
     * Type annotations resolve names with the caller's resolver, as type parameters do.
     */
    override fun loadTypeAnnotations(
        proto: ProtoBuf.Type,
        nameResolver: NameResolver
    ): List<AnnotationDescriptor2> {
        val list =
            proto.getExtension(protocol.typeAnnotation()) as List<ProtoBuf.Annotation>?
                ?: emptyList()
        val mapped = ArrayList<AnnotationDescriptor2>(CollectionSizes.sizeOrDefault(list, 10))
        for (annotation in list) {
            mapped.add(deserializer.deserializeAnnotation(annotation, nameResolver))
        }
        return mapped
    }

    /**
     * Never reads the proto: the result is always an empty list.
     */
    override fun loadExtensionReceiverParameterAnnotations(
        container: ProtoContainer,
        proto: MessageLite2,
        kind: AnnotatedCallableKind
    ): List<AnnotationDescriptor2> {
        return emptyList()
    }

    /**
     * Reads the extension from the class proto held by the container, not from a separate
     * argument.
     */
    override fun loadClassAnnotations(
        container: ProtoContainer.ClassContainer
    ): List<AnnotationDescriptor2> {

        val list =
            container.classProto.getExtension(protocol.classAnnotation()) as List<ProtoBuf.Annotation>?
                ?: emptyList()
        val mapped = ArrayList<AnnotationDescriptor2>(CollectionSizes.sizeOrDefault(list, 10))
        for (annotation in list) {
            mapped.add(deserializer.deserializeAnnotation(annotation, container.nameResolver))
        }
        return mapped
    }

    /**
     * Chooses the extension by the runtime type of the proto, so one entry point covers
     * constructors, functions and properties.
     */
    override fun loadCallableAnnotations(
        container: ProtoContainer,
        proto: MessageLite2,
        kind: AnnotatedCallableKind
    ): List<AnnotationDescriptor2> {
        val annotations: List<ProtoBuf.Annotation>?
        when (proto) {
            is ProtoBuf.Constructor -> {
                annotations = proto.getExtension(protocol.constructorAnnotation()) as List<ProtoBuf.Annotation>?
            }

            is ProtoBuf.Function -> {
                annotations = proto.getExtension(protocol.functionAnnotation()) as List<ProtoBuf.Annotation>?
            }

            is ProtoBuf.Property -> {
                // A property proto carries three separate annotation lists; kind selects one. For
                // example, PROPERTY_GETTER reads propertyGetterAnnotation.
                annotations = when (kind) {
                    AnnotatedCallableKind.PROPERTY -> {
                        proto.getExtension(protocol.propertyAnnotation()) as List<ProtoBuf.Annotation>?
                    }

                    AnnotatedCallableKind.PROPERTY_GETTER -> {
                        proto.getExtension(protocol.propertyGetterAnnotation()) as List<ProtoBuf.Annotation>?
                    }

                    AnnotatedCallableKind.PROPERTY_SETTER -> {
                        proto.getExtension(protocol.propertySetterAnnotation()) as List<ProtoBuf.Annotation>?
                    }

                    else -> {
                        // Any other kind paired with a property proto ends the call with
                        // IllegalStateException instead of returning a list.
                        throw IllegalStateException("Unsupported callable kind with property proto")
                    }
                }
            }

            else -> {
                // Message types other than the three handled ones also throw rather than yield
                // empty results.
                throw IllegalStateException("Unknown message: $proto")
            }
        }

        // A branch whose extension was absent leaves annotations null, which becomes an empty
        // result here.
        val list = annotations ?: emptyList()
        val mapped = ArrayList<AnnotationDescriptor2>(CollectionSizes.sizeOrDefault(list, 10))
        for (annotation in list) {
            mapped.add(deserializer.deserializeAnnotation(annotation, container.nameResolver))
        }

        return mapped
    }

    /**
     * Returns null when the property has no compile-time value extension; otherwise the stored
     * argument is resolved against the expected type.
     */
    override fun loadPropertyConstant(
        container: ProtoContainer,
        proto: ProtoBuf.Property,
        expectedType: KotlinType
    ): ValueWrapper<*>? {
        val argument: ProtoBuf.Annotation.Argument.Value =
            ProtoExtensions.getExtensionOrNull(proto, protocol.compileTimeValue())
                ?: return null
        return deserializer.resolveValue(expectedType, argument, container.nameResolver)
    }
}
