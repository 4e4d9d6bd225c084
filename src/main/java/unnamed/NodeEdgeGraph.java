/*
 * Declares a graph whose edges are objects of type E in their own right, not just node pairs. Each
 * edge's endpoints are given by incidentNodes, and adjacencyView exposes the node-only Graph.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Graph;
import com.google.common.graph.PredecessorsFunction;
import com.google.errorprone.annotations.DoNotMock;

import java.util.Set;

import javax.annotation.CheckForNull;

@Beta
@DoNotMock("Use NetworkBuilder to create a real instance")
@ElementTypesAreNonnullByDefault
public interface NodeEdgeGraph<N, E> extends NodeSuccessors<N>, PredecessorsFunction<N> {

  boolean isDirected();


  boolean allowsParallelEdges();


  boolean allowsSelfLoops();


  ElementOrder<N> nodeOrder();


  ElementOrder<E> edgeOrder();


  Graph<N> adjacencyView();


  Set<E> incidentEdges(N node);


  EndpointPair<N> incidentNodes(E edge);


  Set<N> adjacentNodes(N node);


  /**
   * Returns a set, because allowsParallelEdges permits more than one edge between the same nodes.
   */
  Set<E> edgesConnecting(N nodeU, N nodeV);


  @Override
  Set<N> predecessors(N node);


  /**
   * Annotated CheckForNull, so callers must handle a null result.
   */
  @CheckForNull
  E edgeConnecting(N nodeU, N nodeV);


  boolean isAdjacent(N nodeU, N nodeV);


  @CheckForNull
  E getEdge(EndpointPair<N> nodePair);


  boolean hasEdge(EndpointPair<N> nodePair);


  Set<N> nodes();

  Set<E> edges();


  Set<E> adjacentEdges(E edge);


  @Override
  Set<N> successors(N node);


  Set<E> inEdges(N node);


  Set<E> outEdges(N node);


  Set<E> parallelEdges(EndpointPair<N> nodePair);


  int outDegree(N node);


  int inDegree(N node);


  int degree(N node);


  @Override
  boolean equals(@CheckForNull Object object);


  @Override
  int hashCode();
}
