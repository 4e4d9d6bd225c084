package unnamed;

/** Hears the web-ad info that a pending config fetch brings. */
public interface PendingCallback {
    void onResult(WebAdInfo result);
}
