/*
 * Creates a single Volley queue lazily, with double-checked locking on the class; the volatile
 * field makes the finished queue visible to every thread.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The SDK's one Volley request queue, made on first use. */
public final class QueueProvider {

    private static volatile RequestQueue queue;

    private QueueProvider() {
    }

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (QueueProvider.class) {
                if (queue == null) {
                    // The application context keeps the queue from holding on to the first
                    // caller's Activity.
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return queue;
    }
}
