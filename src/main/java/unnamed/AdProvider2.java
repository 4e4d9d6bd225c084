/*
 * Combines three ad contracts and exposes the provider's non-null ad loader.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdProvider2 extends AnnotatedDeclaration, AdLifecycle, AdCallbackHost {

    @NotNull AdLoader4 getAdLoader();
}
