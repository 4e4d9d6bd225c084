/*
 * Kotlin reflection annotation-argument type that exposes a single value which may be null.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a possibly null value.
 */
public interface NullableValueSource extends JavaAnnotationArgument
{
  @Nullable
  Object getValue();
}
