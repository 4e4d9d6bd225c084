/*
 * A callback the SDK calls whenever it needs a string.
 */
package unnamed;

import androidx.annotation.NonNull;

/** Hands a value to the SDK when it asks for it. */
public interface StringSupplier {

    @NonNull
    String get();
}
