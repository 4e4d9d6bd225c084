/*
 * Hands out the SuppliedValue given at construction through ValueProvider, passing it to
 * Preconditions2.Builder.check on each get before returning it.
 */
package unnamed;

public final class ValueSupplier2 implements ValueProvider {
    public final SuppliedValue value;

    public ValueSupplier2(SuppliedValue value) {
        this.value = value;
    }

    @Override // unnamed.ValueProvider
    public final Object get() {
        SuppliedValue i = this.value;
        Preconditions2.Builder.check(i);
        return i;
    }
}
