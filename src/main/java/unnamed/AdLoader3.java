/*
 * Declares one operation that loads an ad from a Context and two strings, reporting through the
 * given Account.AdLoadCallback.
 */
package unnamed;

import android.content.Context;

public interface AdLoader3 {
    void load(Context context, String str, String str2, Account.AdLoadCallback callback);
}
