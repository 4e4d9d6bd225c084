/*
 * Loads the ads a WebAdInfo names and reports the outcome through ResultListener as a single true
 * or false.
 */
package unnamed;

/** Loads the ads a sync result names, and says whether they loaded. */
public interface AdService {

    void loadAd(WebAdInfo config, ResultListener listener);

    interface ResultListener {
        void onResult(boolean success);
    }
}
