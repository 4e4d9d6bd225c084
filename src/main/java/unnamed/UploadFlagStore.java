/*
 * Persists a single uploaded flag in a PrefsStore in the app context.
 */
package unnamed;

/** Whether this session's start was uploaded (kept across starts). */
public class UploadFlagStore {

    private static final String KEY_UPLOADED = StringDecoder.decode("");

    private final PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));

    public boolean isUploaded() {
        // Before anything is stored this reads false.
        return prefs.getBoolean(KEY_UPLOADED, false);
    }

    public void setUploaded(boolean uploaded) {
        prefs.putBoolean(KEY_UPLOADED, uploaded);
    }
}
