/*
 * Single-method interface that returns a node's successors as an Iterable, so a lambda can
 * implement it, as the DoNotMock note says.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.errorprone.annotations.DoNotMock;

/**
 * @param <N>
 */
@ElementTypesAreNonnullByDefault
@DoNotMock("Implement with a lambda, or use GraphBuilder to build a Graph with the desired edges")
@Beta
public interface NodeSuccessors<N> {

  public Iterable<? extends N> successors(N node);


}
