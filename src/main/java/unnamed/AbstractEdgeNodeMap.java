/*
 * Maps each edge to exactly one node through the shared edgeNodeMap, serving edge lookups,
 * removals and read-only edge views for the indexed node-map interface. Node sets come from
 * nodeSetView, which is not defined here.
 */
package unnamed;


import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public abstract class AbstractEdgeNodeMap<N, E> implements AbstractIndexedNodeMap<N, E> {
  public final Map<E, N> edgeNodeMap;

  public AbstractEdgeNodeMap(Map<E, N> edgeNodeMap) {
    this.edgeNodeMap = Checks.checkNotNull(edgeNodeMap);
  }

  @Override
  public Set<N> nodes() {
    return nodeSetView();
  }

  @Override
  public void addEdge(E edge, N edgeNode, boolean isReuseEdge) {
    // When isReuseEdge is true the edge is taken to be mapped already, so nothing is stored.
    if (!isReuseEdge) {
      putEdgeNode(edge, edgeNode);
    }
  }

  @CheckForNull
  @Override
  public N tryRemoveEdge(E edge, boolean isReuseEdge) {
    if (!isReuseEdge) {
      // The reuse case leaves the mapping in place and reports null instead of a node.
      return this.removeEdge(edge);
    }
    return null;
  }

  @Override
  public N getNodeForEdge(E edge) {
    // An unknown edge makes get return null, so requireNonNull throws NullPointerException instead
    // of returning null.
    N nodeId = edgeNodeMap.get(edge);
    Objects.requireNonNull(nodeId);
    return nodeId;
  }

  @Override
  public N removeEdge(E edge) {
    N nodeId = edgeNodeMap.remove(edge);
    Objects.requireNonNull(nodeId);
    return nodeId;
  }

  @Override
  public Set<E> edges() {
    return edgeSetView();
  }

  @Override
  public Set<E> edgeSetView() {
    // A read-only view over the live key set: later puts and removals show through, but writes
    // through it throw.
    return Collections.unmodifiableSet(edgeNodeMap.keySet());
  }

  @Override
  public Set<N> allNodes() {
    return nodeSetView();
  }

  @Override
  public void putEdgeNode(E edge, N edgeNode) {
    // A non-null result from put means the edge was already mapped, and checkState then fails.
    Checks.checkState(edgeNodeMap.put(edge, edgeNode) == null);
  }

  @Override
  public Set<E> edgesView() {
    return edgeSetView();
  }
}
