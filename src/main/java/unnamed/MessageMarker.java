/*
 * Marker interface for extendable lite protobuf messages, adding no members.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface MessageMarker extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
