/*
 * Describes a type parameter: its variance, upper bounds, original, index, reification, recursion,
 * container and default type, on top of the classifier and type descriptor contracts.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;

import org.jetbrains.annotations.NotNull;

public interface TypeParameter2 extends ClassifierDescriptor2, TypeDescriptor {

    @NotNull
    Variance getVariance();

    /**
     * @return upper bounds for type parameter
     */
    @NotNull
    List<ResponseResult> getUpperBounds();

    /**
     * @return original type parameter
     */
    @NotNull
    TypeParameter2 getOriginal();

    boolean isReified();
    int getIndex();
    @Override
    @NotNull
    ContainingDeclaration getContainer();
    @NotNull
    DefaultTypeInfo getDefaultType();
    boolean isRecursive();
}
