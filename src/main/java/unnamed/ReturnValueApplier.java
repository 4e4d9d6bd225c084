package unnamed;

public final class ReturnValueApplier implements ValueMapper {
    public final Target target;

    public ReturnValueApplier(Target target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        Target result = this.target;
        VideoPlayer.Builder.applyClock(result, (Clock) obj);
        return result;
    }
}
