package unnamed;

/**
 * One ad network's adapter: it starts the network's SDK once and says whether that is done.
 * The adapters are created by class ({@code newInstance}) and registered under {@link #getName}.
 */
public abstract class AdConfig {

    /** Told once whether the network started, with the reason when it did not. */
    public interface AdInitCallback {
        void onResult(boolean success, String message);
    }

    protected volatile boolean initialized;

    protected volatile boolean pending;

    /** The network's name, the key its positions' configs name it by. */
    public abstract String getName();

    public String getPlatformName() {
        return getName();
    }

    public String getSourceName() {
        return getName();
    }

    public String getSource() {
        return getSourceName();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPending() {
        return pending;
    }
}
