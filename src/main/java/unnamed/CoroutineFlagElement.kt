/*
 * A coroutine context element carrying one mutable boolean flag, looked up in a context through
 * its companion Key.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal class CoroutineFlagElement : AbstractCoroutineContextElement(CoroutineFlagElement) {
    @JvmField
    var enabled: Boolean = false

    companion object Key : CoroutineContext.Key<CoroutineFlagElement>
}
