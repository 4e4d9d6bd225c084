/*
 * Fluent builder that collects graph settings (directedness, self-loops, parallel edges, node and
 * edge order, expected counts) and passes itself to MutableGraphImpl or ImmutableEdgeGraph's
 * builder. Boolean and count setters change this instance and return it. Order setters narrow the
 * generic types through an unchecked cast of the same instance, so no copy is made and older
 * references see the change.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Optional;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.common.graph.Graphs;

@Beta
@ElementTypesAreNonnullByDefault
public final class EdgeGraphBuilder<N, E> extends BaseGraphBuilder<N> {
  /**
   * Self-loops are off unless allowsSelfLoops(true) is called.
   */
  public boolean allowsSelfLoops = false;
  /**
   * Edges keep insertion order unless edgeOrder replaces it.
   */
  public ElementOrder<? super E> edgeOrder = ElementOrder.insertion();
  public Optional<Integer> expectedNodeCount = Optional.absent();

  private EdgeGraphBuilder(boolean directed) {
    super(directed);
  }

  public static EdgeGraphBuilder<Object, Object> undirected() {
    return new EdgeGraphBuilder<>(false);
  }

  /**
   * Copies directedness, the loop and parallel-edge flags and both orders, but not the expected
   * node or edge counts.
   */
  public static <N, E> EdgeGraphBuilder<N, E> copyOf(NodeEdgeGraph<N, E> graph) {
    return new EdgeGraphBuilder<N, E>(graph.isDirected())
        .allowsSelfLoops(graph.allowsSelfLoops())
        .allowsParallelEdges(graph.allowsParallelEdges())
        .nodeOrder(graph.nodeOrder())
        .edgeOrder(graph.edgeOrder());
  }

  public static EdgeGraphBuilder<Object, Object> directed() {
    return new EdgeGraphBuilder<>(true);
  }

  public EdgeGraphBuilder<N, E> allowsSelfLoops(boolean allowsSelfLoops) {
    this.allowsSelfLoops = allowsSelfLoops;
    return this;
  }

  public <E1 extends E> EdgeGraphBuilder<N, E1> edgeOrder(ElementOrder<E1> edgeOrder) {
    EdgeGraphBuilder<N, E1> newBuilder = castSelf();
    // A null order is rejected; the same builder is returned under the narrower edge type.
    newBuilder.edgeOrder = Checks.checkNotNull(edgeOrder);
    return newBuilder;
  }

  public EdgeGraphBuilder<N, E> expectedEdgeCount(int expectedEdgeCount) {
    // Negative counts are rejected by checkNonNegative before being stored.
    this.expectedEdgeCount = Optional.of(Graphs.checkNonNegative(expectedEdgeCount));
    return this;
  }

  public <N1 extends N, E1 extends E> ImmutableEdgeGraph.ImmutableGraphBuilder<N1, E1> immutable() {
    EdgeGraphBuilder<N1, E1> castBuilder = castSelf();
    return new ImmutableEdgeGraph.ImmutableGraphBuilder<>(castBuilder);
  }

  public <N1 extends N, E1 extends E> MutableEdgeGraph<N1, E1> build() {
    // The graph is built from this builder's current settings, so later changes to the builder
    // affect only graphs built after them.
    return new MutableGraphImpl<>(this);
  }

  public EdgeGraphBuilder<N, E> expectedNodeCount(int expectedNodeCount) {
    this.expectedNodeCount = Optional.of(Graphs.checkNonNegative(expectedNodeCount));
    return this;
  }

  public EdgeGraphBuilder<N, E> allowsParallelEdges(boolean allowsParallelEdges) {
    this.allowsParallelEdges = allowsParallelEdges;
    return this;
  }

  public <N1 extends N> EdgeGraphBuilder<N1, E> nodeOrder(ElementOrder<N1> nodeOrder) {
    EdgeGraphBuilder<N1, E> newBuilder = castSelf();
    newBuilder.nodeOrder = Checks.checkNotNull(nodeOrder);
    return newBuilder;
  }

  @SuppressWarnings("unchecked")
  private <N1 extends N, E1 extends E> EdgeGraphBuilder<N1, E1> castSelf() {
    // The cast changes only the static type parameters; the returned object is this same builder.
    return (EdgeGraphBuilder<N1, E1>) this;
  }
}
