/*
 * Empty interface that only inherits AdEventCallback, adding no members.
 */
package unnamed;

public interface ExtendedBiddingProvider extends AdEventCallback {

}
