/*
 * Lets a subclass decorate a SetMultimap by supplying a delegate and overriding only the calls it
 * wants to change. Every other call reaches the delegate unchanged through ForwardingMultimap.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ForwardingMultimap;
import com.google.common.collect.SetMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * A {@link SetMultimap} that forwards all calls to a delegate, overriding just the methods
 * whose return types differ.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public abstract class ForwardingSetMultimap<K, V> extends ForwardingMultimap<K, V> implements SetMultimap<K, V> {

  /**
   * Redeclared with the narrower SetMultimap type, so the four overrides below can return the
   * delegate's Sets without casting.
   */
  @Override
  public abstract SetMultimap<K, V> delegate();

  @Override
  public Set<V> get(@ParametricNullness K key) {
    return delegate().get(key);
  }

  @Override
  @CanIgnoreReturnValue
  public Set<V> removeAll(@CheckForNull Object key) {
    // The removed values come from the delegate, and callers may discard them.
    return delegate().removeAll(key);
  }

  @Override
  @CanIgnoreReturnValue
  public Set<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values) {
    return delegate().replaceValues(key, values);
  }

  @Override
  public Set<Map.Entry<K, V>> entries() {
    return delegate().entries();
  }
}
