/*
 * Keeps one node's incident edges as edge-to-node maps, one inbound and one outbound, and answers
 * neighbour queries from multisets that count how often each node appears as a map value. Each
 * multiset is built from the map values on first demand and held through a SoftReference, so the
 * garbage collector may drop it and the next query rebuilds it. Every mutator first calls the
 * superclass and then patches the matching multiset only if it is still held. When it is not held,
 * nothing is patched, because the next read rebuilds it from the already-updated map. create
 * starts with small mutable maps, and copyOf starts from immutable copies.
 */
package unnamed;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multiset;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.concurrent.LazyInit;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class MultisetNetwork<N, E> extends BaseEdgeConnections<N, E> {

    /**
     * References to values are SoftReferences so that we don't prevent GC on the Multiset.
     */
    @LazyInit
    @CheckForNull
    private transient Reference<Multiset<N>> outDegreeCountsRef;
    /**
     * Counts of the nodes found among inEdgeMap's values; filled lazily by predecessorCounts.
     */
    @LazyInit
    @CheckForNull
    private transient Reference<Multiset<N>> inDegreeCountsRef;
    private MultisetNetwork(Map<E, N> inEdges, Map<E, N> outEdges, int selfLoopCount) {
        super(inEdges, outEdges, selfLoopCount);
    }

    /**
     * Both maps are snapshotted with ImmutableMap.copyOf, so later changes to the caller's maps
     * are not seen here.
     */
    public static <N, E> MultisetNetwork<N, E> copyOf(Map<E, N> inEdges, Map<E, N> outEdges, int selfLoopCount) {
        return new MultisetNetwork<N, E>(
                ImmutableMap.copyOf(inEdges), ImmutableMap.copyOf(outEdges), selfLoopCount);
    }

    public static <N, E> MultisetNetwork<N, E> create() {
        // Initial capacity 2 with load factor 1 keeps the maps small for nodes that have few
        // edges.
        return new MultisetNetwork<N, E>(new HashMap<>(2, 1), new HashMap<>(2, 1), 0);
    }

    @CheckForNull
    private static <T> T dereference(@CheckForNull Reference<T> reference) {
        // A missing reference and a reference cleared by the collector both give null, which tells
        // callers to rebuild.
        return (reference == null) ? null : reference.get();
    }

    /**
     * Example: an outEdgeMap of {e1→A, e2→A, e3→B} yields the counts A×2 and B×1.
     */
    private Multiset<N> successorCounts() {
        Multiset<N> sourceCounts = dereference(this.outDegreeCountsRef);
        if (sourceCounts == null) {
            sourceCounts = HashMultiset.create(outEdgeMap.values());
            this.outDegreeCountsRef = new SoftReference<>(sourceCounts);
        }
        return sourceCounts;
    }

    @Override
    public Set<N> adjacentNodes() {
        // Only the distinct nodes are exposed, one per element of the count multiset, read-only.
        return Collections.unmodifiableSet(successorCounts().elementSet());
    }

    private Multiset<N> predecessorCounts() {
        Multiset<N> targetCounts = dereference(this.inDegreeCountsRef);
        if (targetCounts == null) {
            targetCounts = HashMultiset.create(inEdgeMap.values());
            this.inDegreeCountsRef = new SoftReference<>(targetCounts);
        }
        return targetCounts;
    }

    @Override
    public void putEdge(E edge, N source, boolean isSelfLoop) {
        super.putEdge(edge, source, isSelfLoop);
        // Only the in-count cache is patched here; the source node gains one occurrence.
        Multiset<N> targetCounts = dereference(this.inDegreeCountsRef);
        if (targetCounts != null) {
            StateChecks.checkState(targetCounts.add(source));
        }
    }

    @Override
    public N removeEdge(E edge, boolean isSelfLoop) {
        N source = super.removeEdge(edge, isSelfLoop);
        // The node returned by the superclass loses one occurrence, which keeps the count equal to
        // the number of map entries still pointing at it.
        Multiset<N> targetCounts = dereference(this.inDegreeCountsRef);
        if (targetCounts != null) {
            StateChecks.checkState(targetCounts.remove(source));
        }
        return source;
    }

    @Override
    public N removeNode(E edge) {
        N source = super.removeNode(edge);
        // This path patches the out-count cache rather than the in-count cache.
        Multiset<N> sourceCounts = dereference(this.outDegreeCountsRef);
        if (sourceCounts != null) {
            StateChecks.checkState(sourceCounts.remove(source));
        }
        return source;
    }

    @Override
    public Set<E> incidentEdges(N node) {
        // The view's size comes straight from the out-count multiset, so with the example above,
        // A's view reports 2.
        return new MapValueSet<E>(outEdgeMap, node) {
            @Override
            public int size() {
                return successorCounts().count(node);
            }
        };
    }

    @Override
    public Set<N> predecessors() {
        return Collections.unmodifiableSet(predecessorCounts().elementSet());
    }

    @Override
    public void connectNodes(E edge, N target) {
        super.connectNodes(edge, target);
        // Adds one occurrence of the target to the cached out-counts, mirroring the entry the
        // superclass just added.
        Multiset<N> sourceCounts = dereference(this.outDegreeCountsRef);
        if (sourceCounts != null) {
            StateChecks.checkState(sourceCounts.add(target));
        }
    }


}
