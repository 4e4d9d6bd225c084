package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * Provides a possibly null value.
 */
public interface NullableValueSource extends ValueSource
{
  @Nullable
  Object getValue();
}
