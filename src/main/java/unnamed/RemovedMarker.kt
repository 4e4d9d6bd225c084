package unnamed

/** The mark that [LinkedNode] puts in a node's next link once the node is removed. */
internal object RemovedMarker
