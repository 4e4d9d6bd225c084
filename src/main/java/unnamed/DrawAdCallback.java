/*
 * Marker interface that adds no members to AdEventCallback.
 */
package unnamed;

public interface DrawAdCallback extends AdEventCallback {
}
