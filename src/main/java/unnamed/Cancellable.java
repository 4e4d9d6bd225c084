/*
 * Marker type that adds no members to Lifecycle2.
 */
package unnamed;

public interface Cancellable extends Lifecycle2 {

}
