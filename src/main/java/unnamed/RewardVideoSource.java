/*
 * Marks reward-video sources as AdEventCallback types, adding no members.
 */
package unnamed;

public interface RewardVideoSource extends AdEventCallback {
}
