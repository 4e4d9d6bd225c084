/*
 * Declares a type wrapper that can produce a substituted copy under a TypeSubstitutor and exposes
 * its ValueExpression.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SubstitutableType extends TypeWrapper2 {
    @Nullable
    SubstitutableType substitute(@NotNull TypeSubstitutor substitutor);

    @NotNull
    ValueExpression getValue();
}
