/*
 * Delivers the success flag and the device id together in one call.
 */
package unnamed;

/** Told whether the device id service answered, with the id it gave. */
public interface StatusCallback {
    void onResult(boolean success, String deviceId);
}
