/*
 * Its one method receives the platform's ad object together with the request that object answers.
 */
package unnamed;

/** A loader that runs an ad object an ad platform made for its request (AdLoaders). */
public interface AdBinder {

    void bind(AdInstance instance, AdRequest request);
}
