/*
 * Provides annotations whose list is built by compute only on first access, through the
 * StorageManager's lazy value. Both iteration and isEmpty read that one cached list.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

open class LazyAnnotations(storageManager: StorageManager, compute: () -> List<AnnotationDescriptor>) : Annotations {
    private val annotations by storageManager.createLazyValue(compute)

    override fun iterator() = annotations.iterator()
    override fun isEmpty(): Boolean = annotations.isEmpty()
}
