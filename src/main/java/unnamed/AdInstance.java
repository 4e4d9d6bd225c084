package unnamed;

import android.app.Activity;

/**
 * An ad object that an ad platform creates for a request; a loader binds it with its request
 * (AdBinder). It reports what happens to the request's listener.
 */
public interface AdInstance {

    /** Asks the platform for the ad. */
    void load();

    /** Puts the loaded ad on screen. */
    void show(Activity activity);
}
