/*
 * Declares how one node's incident edges map to the node at each edge's other end. Several
 * accessors return node or edge sets, and only tryRemoveEdge is marked as possibly returning null.
 */
package unnamed;

import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * The edges incident to one node, each with the node at its other end, as {@link AbstractEdgeNodeMap}
 * keeps them; Guava keeps its own interface of this kind package-private.
 */
public interface AbstractIndexedNodeMap<N, E> {

    Set<N> nodes();

    Set<N> allNodes();

    Set<N> nodeSetView();

    Set<E> edges();

    Set<E> edgesView();

    Set<E> edgeSetView();

    N getNodeForEdge(E edge);

    void addEdge(E edge, N edgeNode, boolean isReuseEdge);

    void putEdgeNode(E edge, N edgeNode);

    N removeEdge(E edge);

    @CheckForNull
    N tryRemoveEdge(E edge, boolean isReuseEdge);
}
