/*
 * Receives ad events as a Shape and ad errors as an AdError2.
 */
package unnamed;

public interface AdEventListener {
    void onAdEvent(Shape shape);

    void onAdError(AdError2 error);
}
