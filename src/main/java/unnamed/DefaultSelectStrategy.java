package unnamed;

/**
 * The plain strategy of a loading chain: its loaders start at once, and when they time out or the
 * chain wants to finish while some are pending, the chain goes on with what it has loaded.
 */
public class DefaultSelectStrategy implements AdCallback {

    protected final AbstractAdChain chain;

    private final Runnable timeoutTask;

    public DefaultSelectStrategy(AbstractAdChain chain) {
        this.chain = chain;
        this.timeoutTask = chain::dispatchLoad;
    }

    @Override
    public boolean canStart() {
        return true;
    }

    @Override
    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    /** The chain has taken its timeout back itself; this strategy has no bidding step to start. */
    @Override
    public void cancelTimeout() {
    }

    @Override
    public void requestFinish() {
        chain.dispatchLoad();
    }

    @Override
    public void reset() {
    }
}
