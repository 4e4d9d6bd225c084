/*
 * Wraps the Map.Entry returned by delegate(): the key and value accessors, setValue, equals and
 * hashCode all forward to it. The standard* methods instead compute equality, hash and text from
 * this object's own getKey and getValue, for subclasses that override those accessors.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Objects;
import com.google.common.collect.ForwardingObject;

import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public abstract class ForwardingMapEntry<K, V> extends ForwardingObject implements Map.Entry<K, V> {
    public boolean standardEquals(@CheckForNull Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry<?, ?> that = (Map.Entry<?, ?>) object;
            // Any Map.Entry matches when key and value agree under Objects.equal, which treats two
            // nulls as equal.
            return Objects.equal(this.getKey(), that.getKey()) && Objects.equal(this.getValue(), that.getValue());
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(@CheckForNull Object object) {
        return this.delegate().equals(object);
    }

    @Override
    @ParametricNullness
    public K getKey() {
        return this.delegate().getKey();
    }

    @Override
    @ParametricNullness
    public V getValue() {
        return this.delegate().getValue();
    }

    @Override
    public int hashCode() {
        return this.delegate().hashCode();
    }

    @Override
    @ParametricNullness
    public V setValue(@ParametricNullness V newValue) {
        return this.delegate().setValue(newValue);
    }

    public int standardHashCode() {
        K k = this.getKey();
        V v = this.getValue();

        // Null counts as 0 in the XOR; for example, a null key with a value hashing to 5 gives 5.
        return ((k == null) ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
    }

    @Beta
    public String standardToString() {
        return String.valueOf(this.getKey()) + "=" + String.valueOf(this.getValue());
    }

    @Override
    public abstract Map.Entry<K, V> delegate();
}
