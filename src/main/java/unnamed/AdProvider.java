/*
 * Maps a position id to the AdChannel that loads that position's ads.
 */
package unnamed;

/** Gives the ad channel that loads a position's ads (AdSourceSelector's slot providers). */
public interface AdProvider {

    AdChannel fetchAd(String positionId);
}
