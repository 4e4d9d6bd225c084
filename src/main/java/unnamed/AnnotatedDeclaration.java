/*
 * Describes a Kotlin-reflection Java element that carries annotations, letting callers find one by
 * fully qualified name (null if absent), list them all, or ask whether it is repeatable.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotatedDeclaration extends JavaElement {
    public @Nullable JavaAnnotation findAnnotation(@NotNull FqName fqName);

    public @NotNull Collection<JavaAnnotation> getAnnotations();

    public boolean isRepeatable();
}
