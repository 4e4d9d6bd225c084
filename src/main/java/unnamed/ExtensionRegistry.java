/*
 * Maps a pair of containing message type and field number to a registered protobuf-lite extension.
 * Callers fill a registry with add and query it with findExtension. Keys compare the containing
 * default instance by reference, so lookups must pass that same default instance object. The
 * shared empty registry cannot be filled.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public class ExtensionRegistry {
    /**
     * Backed by Collections.emptyMap, so calling add on this shared instance throws
     * UnsupportedOperationException.
     */
    private final static ExtensionRegistry emptyRegistry = new ExtensionRegistry(true);

    private final Map<ExtensionKey, GeneratedMessageLite.GeneratedExtension<?, ?>> extensionsByKey;
    private static volatile boolean initialized = false;

    public ExtensionRegistry() {
        extensionsByKey = new HashMap<>();
    }

    public static ExtensionRegistry newInstance() {
        return new ExtensionRegistry();
    }

    public static ExtensionRegistry getEmptyRegistry() {
        return emptyRegistry;
    }

    public final void add(
            final GeneratedMessageLite.GeneratedExtension<?, ?> extension) {
        // A second extension with the same containing instance and number replaces the earlier
        // one.
        extensionsByKey.put(new ExtensionKey(extension.getContainingTypeDefaultInstance(),
                extension.getNumber()), extension);
    }

    public <ContainingType extends MessageLite>
    GeneratedMessageLite.GeneratedExtension<ContainingType, ?>  findExtension(
            final ContainingType containingTypeDefaultInstance, final int number) {
        // The cast is unchecked; the result is null when nothing was registered for the pair.
        return (GeneratedMessageLite.GeneratedExtension<ContainingType, ?>)
                extensionsByKey.get(new ExtensionKey(containingTypeDefaultInstance, number));
    }

    private ExtensionRegistry(boolean empty) {
        extensionsByKey = Collections.emptyMap();
    }

    public static final class ExtensionKey {
        private final Object container;
        private final int number;

        public ExtensionKey(final Object containingTypeDefaultInstance,
                            final int number) {
            this.container = containingTypeDefaultInstance;
            this.number = number;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof ExtensionKey)) {
                return false;
            }
            final ExtensionKey otherKey = (ExtensionKey) obj;
            return container == otherKey.container
                    && number == otherKey.number;
        }

        @Override
        public int hashCode() {
            // Uses identity hashing to stay consistent with the reference comparison in equals;
            // for example, an identity hash of 10 and number 3 give 10 * 65535 + 3 = 655353, and
            // larger products simply wrap on int overflow.
            return System.identityHashCode(container) * ((1 << 16) - 1) + number;
        }
    }
}
