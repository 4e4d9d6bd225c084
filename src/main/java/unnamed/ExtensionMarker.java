/*
 * Adds no members to AdEventCallback; it only gives that interface a second type name.
 */
package unnamed;

public interface ExtensionMarker extends AdEventCallback {
}
