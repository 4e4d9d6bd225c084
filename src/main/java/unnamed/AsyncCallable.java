package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Computes a value and returns a future of the result.
 *
 * @param <V> the result type
 */
@ElementTypesAreNonnullByDefault
@Beta
@GwtCompatible
public interface AsyncCallable<V> {
  /**
   * @return a future representing the result of the task.
   */
  ListenableFuture<V> call() throws Exception;
}
