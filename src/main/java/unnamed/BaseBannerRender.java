/*
 * Subclasses decide how bindData shows the content; BaseNativeAdView calls it from setNativeDate
 * when a render is bound.
 */
package unnamed;

/** Renders an ad's content (its image or its own view) into a banner container. */
public abstract class BaseBannerRender {

    public abstract void bindData(AdContent<?> adContent);
}
