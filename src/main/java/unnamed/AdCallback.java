package unnamed;

/**
 * The strategy of a loading chain (AbstractAdChain's status listener): whether its loaders may
 * start, what happens when they time out, when they are all back, or when the chain must finish.
 */
public interface AdCallback {

    /** False keeps the chain's loaders from starting. */
    boolean canStart();

    /** Run once the chain's request time has passed. */
    Runnable getTimeoutTask();

    /** Every loader of the chain is back before the timeout. */
    void cancelTimeout();

    /** Loaders are still pending when the chain wants to finish. */
    void requestFinish();

    /** The chain is destroyed. */
    void reset();
}
