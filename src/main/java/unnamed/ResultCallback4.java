/*
 * Callback that receives a non-null ResultWrapper holding a typed result.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback4<T> {
    void onResult(@NonNull ResultWrapper<T> result);
}
