/*
 * Single-method contract for releasing held resources, with annotations that keep it out of GWT
 * builds and discourage mocking.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.DoNotMock;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
@DoNotMock("Use an instance of one of the Finalizable*Reference classes")
public interface Releasable {

  void release();
}
