/*
 * Splash ad type that adds no members to AdEventCallback.
 */
package unnamed;

public interface SplashAdSource extends AdEventCallback {
}
