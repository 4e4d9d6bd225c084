/*
 * A process-wide singleton that holds at most one pending callback and one pending
 * string-and-class entry. Each set call replaces the earlier value. Each take call returns the
 * stored value and clears it, so a value is handed out once; a second take returns null.
 */
package unnamed;

import android.util.Pair;

public class PendingRequestHolder {
    /**
     * volatile so that a thread reading a non-null sInstance outside the lock sees the fully
     * constructed object.
     */
    private static volatile PendingRequestHolder sInstance;
    private PendingCallback pendingCallback;
    private Pair<String, Class<? extends PendingTarget>> pendingEntry;

    public static PendingRequestHolder getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if(sInstance == null) {
            synchronized(PendingRequestHolder.class) {
                if(sInstance == null) {
                    PendingRequestHolder instance = new PendingRequestHolder();
                    sInstance = instance;
                }
            }
        }

        PendingRequestHolder holder = sInstance;
        return holder;
    }

    public void setPendingCallback(PendingCallback callback) {
        pendingCallback = callback;
    }

    // Returns the stored callback and clears it.
    public PendingCallback takePendingCallback() {
        PendingCallback callback = pendingCallback;
        pendingCallback = null;
        return callback;
    }

    // Returns the stored entry and clears it.
    public Pair<String, Class<? extends PendingTarget>> takePendingEntry() {
        Pair pair = pendingEntry;
        pendingEntry = null;
        return pair;
    }

    public void setPendingEntry(String str, Class<? extends PendingTarget> cls) {
        pendingEntry = new Pair<>(str, cls);
    }
}
