/*
 * Marker interface that adds nothing to AdEventCallback beyond its own name.
 */
package unnamed;

public interface AdListenerContract extends AdEventCallback {
}
