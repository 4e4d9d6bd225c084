/*
 * Kuaishou bidding listener type; adds no members to AdEventCallback.
 */
package unnamed;

public interface KsBiddingListener extends AdEventCallback {
}
