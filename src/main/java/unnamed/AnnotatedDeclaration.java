package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotatedDeclaration extends Request1 {
    public @Nullable AnnotationElement findAnnotation(@NotNull FqName fqName);

    public @NotNull Collection<AnnotationElement> getAnnotations();

    public boolean isRepeatable();
}
