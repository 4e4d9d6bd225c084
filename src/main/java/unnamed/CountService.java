/*
 * Declares two int counts, each computed from a Context; nothing here fixes their range.
 */
package unnamed;

import android.content.Context;

/** Counts the ad statistics reports add: the active ads, and those still pending. */
public interface CountService {

    int getActiveCount(Context context);

    int getPendingCount(Context context);
}
