/*
 * A ReadableBase that also exposes the ReadableBase it wraps through a non-null getDelegate.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ReadOnlyView extends ReadableBase {
    @NotNull
    ReadableBase getDelegate();
}
