/*
 * A generic function from F to T. Nullness follows the type parameters, and equals is redeclared
 * to accept a null argument.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface ValueMapper<F, T> {

  @ParametricNullness
  @CanIgnoreReturnValue
  T apply(@ParametricNullness F input);

  @Override
  boolean equals(@CheckForNull Object object);
}
