package unnamed;

/** Waits for the SDK's sync config: told the result once the fetch ends (or at once when it is known). */
public interface PendingCallback {
    void onResult(WebAdInfo result);
}
