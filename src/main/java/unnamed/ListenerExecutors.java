/*
 * Wraps a cache removal listener so that each notification runs as a task on a given executor
 * instead of on the thread that removed the entry.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.Executor;

/**
 * 这是一个无法实例化的类，提供异步删除监听器的方法。
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class ListenerExecutors {
  private ListenerExecutors() {}

  /**
   * 返回一个新的删除侦听器，该侦听器在所提供的{@code executor}中把删除通知传递给所提供的侦听器。
   *
   * <p>如果调用方希望侦听器调用被异步派到另一个线程，则此方法非常有用。
   *
   */
  public static <K, V> RemovalListener<K, V> asyncRemovalListener(
      final RemovalListener<K, V> listener, final Executor executor) {
    // Arguments are validated once, when the wrapper is built, rather than on each notification.
    Checks.checkNotNull(listener);
    Checks.checkNotNull(executor);
    return new RemovalListener<K, V>() {
      @Override
      public void onRemoval(final RemovalNotification<K, V> notification) {
        // Each notification becomes a separate task. The removing thread does not wait for the
        // listener, and the executor alone decides the order and threading of delivery.
        executor.execute(
            new Runnable() {
              @Override
              public void run() {
                listener.onRemoval(notification);
              }
            });
      }
    };
  }
}
