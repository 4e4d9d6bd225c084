/*
 * Caches one KotlinClassImpl per class loader behind weak references, so entries can be reclaimed.
 * getKotlinClass looks up the receiver's loader, drops entries whose object was collected, and
 * creates a new instance when no live one exists.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.safeClassLoader

private val cache: ConcurrentMap<ClassLoaderKey, java.lang.ref.WeakReference<KotlinClassImpl>> = ConcurrentHashMap()

fun clearCache() {
    cache.clear()
}

fun Class<*>.getKotlinClass(): KotlinClassImpl {
    val classLoader = safeClassLoader
    val key = ClassLoaderKey(classLoader)

    cache[key]?.let {
        val clazz = it.get()
        if (clazz != null) return clazz
        // Removes the cleared reference only if it is still the mapped one, leaving another
        // thread's fresh entry alone.
        cache.remove(key, it)
    }

    val newClass = KotlinClassImpl.create(classLoader)

    try {
        // putIfAbsent settles races: null means ours was stored; a live rival is returned instead;
        // a cleared rival is removed and the loop retries.
        while (true) {
            val weakRef = cache.putIfAbsent(key, WeakReference(newClass))
            if (weakRef == null) return newClass
            weakRef.get()?.let { return it }
            cache.remove(key, weakRef)
        }
    } finally {
        key.strongRef = null
    }
}
