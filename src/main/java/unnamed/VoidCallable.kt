/*
 * Caller for a declaration that takes no parameters, has no receiver and returns void; calling it
 * always throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.Type
import kotlin.reflect.jvm.internal.calls.Caller

object VoidCallable : Caller<Void?> {
    override val returnType: Type
        get() = Void.TYPE
    override val parameterTypes: List<Type>
        get() = emptyList()
    override val receiverType: Void?
        get() = null

    override fun call(args: Array<out Any?>): Any? =
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
}
