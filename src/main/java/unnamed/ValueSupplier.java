package unnamed;

public final class ValueSupplier implements NameSupplier {
    public final SuppliedValue value;

    public ValueSupplier(SuppliedValue value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        SuppliedValue suppliedValue = this.value;
        VideoPlayer.Builder.validate(suppliedValue);
        return suppliedValue;
    }
}
