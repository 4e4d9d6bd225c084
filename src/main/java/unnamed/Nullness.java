/*
 * Helpers that return their argument, or null, typed as generic T so nullness checkers accept the
 * value; the class cannot be instantiated.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class Nullness {

  @ParametricNullness
  public static <T> T castNullable(@CheckForNull T value) {
    return value;
  }

  @ParametricNullness
  public static <T> T nullValue() {
    return null;
  }

  private Nullness() {}
}
