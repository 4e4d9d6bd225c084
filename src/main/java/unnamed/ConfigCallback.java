/*
 * Has one abstract method, so a Java lambda or method reference can implement it.
 */
package unnamed;

/** Told the sync result once the SDK's config request ends. */
public interface ConfigCallback {
    void onConfigUpdated(WebAdInfo config);
}
