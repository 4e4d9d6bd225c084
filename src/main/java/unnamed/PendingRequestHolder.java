package unnamed;

import android.util.Pair;

public class PendingRequestHolder {
    private static volatile PendingRequestHolder sInstance;
    private PendingCallback pendingCallback;
    private Pair<String, Class<? extends PendingTarget>> pendingEntry;

    public static PendingRequestHolder getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if(sInstance == null) {
            synchronized(PendingRequestHolder.class) {
                if(sInstance == null) {
                    PendingRequestHolder instance = new PendingRequestHolder();
                    sInstance = instance;
                }
            }
        }

        PendingRequestHolder holder = sInstance;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041657L) {
            System.out.println(l + "ms)");
        }
        return holder;
    }

    public void setPendingCallback(PendingCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        pendingCallback = callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041657L) {
            System.out.println(l + "ms)");
        }
    }

    // Returns the stored callback and clears it.
    public PendingCallback takePendingCallback() {
        long currentTimeMillis = System.currentTimeMillis();
        PendingCallback callback = pendingCallback;
        pendingCallback = null;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041657L) {
            System.out.println(l + "ms)");
        }
        return callback;
    }

    // Returns the stored entry and clears it.
    public Pair<String, Class<? extends PendingTarget>> takePendingEntry() {
        long currentTimeMillis = System.currentTimeMillis();
        Pair pair = pendingEntry;
        pendingEntry = null;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041657L) {
            System.out.println(l + "ms)");
        }
        return pair;
    }

    public void setPendingEntry(String str, Class<? extends PendingTarget> cls) {
        long currentTimeMillis = System.currentTimeMillis();
        pendingEntry = new Pair<>(str, cls);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610041657L) {
            System.out.println(l + "ms)");
        }
    }
}
