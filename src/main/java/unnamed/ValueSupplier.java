/*
 * Supplier that holds one SuppliedValue and, on each get(), passes it through
 * ExoPlayer.Builder.validate before returning that same instance.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;

public final class ValueSupplier implements NameSupplier {
    public final SuppliedValue value;

    public ValueSupplier(SuppliedValue value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        SuppliedValue suppliedValue = this.value;
        ExoPlayer.Builder.validate(suppliedValue);
        return suppliedValue;
    }
}
