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

    /** Goes on with the best loader already loaded; with none, the chain lets its head go. */
    @Override
    public void requestFinish() {
        chain.loading = chain.peekBestLoader() != null;
        if (!chain.loading) {
            chain.clearHead(true);
        }
        chain.dispatchLoad();
    }

    @Override
    public void reset() {
    }
}
