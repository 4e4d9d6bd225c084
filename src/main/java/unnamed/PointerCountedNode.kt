package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Node with a numeric [id] that concurrently counts the pointers to it and the number of its cleaned slots.
 */
internal abstract class PointerCountedNode<S: PointerCountedNode<S>>(
    val id: Long,
    prev: S?,
    pointers: Int
) : LinkedNode<S>(prev) {
    /*
      The upper 16 bits count the pointers to this node,
      the lower 16 bits count its cleaned slots.
     */
    @Volatile
    private var cleanedAndPointers = pointers shl 16

    /**
     * This function checks whether the node is logically removed, i.e. all its slots are cleaned and
     * it does not have any pointers.
     */
    override val isRemoved: Boolean get() = cleanedAndPointers == maxSlots && !isTail

    fun tryIncPointers(): Boolean {
      while (true) {
        val cur = cleanedAndPointers
        // If the node is already logically removed, return `false`.
        if (cur == maxSlots && !isTail) return false
        // Increment pointers; retry if the counter changed meanwhile.
        if (pointersUpdater.compareAndSet(this, cur, cur + 65536)) return true
      }
    }

    /**
     * Increments the number of cleaned slots and calls [correctPrev] once all slots are cleaned
     * and no pointers are left.
     */
    fun incPointers() {
      val result = pointersUpdater.incrementAndGet(this)
      if (result == maxSlots && !isTail) correctPrev()
    }

    /**
     * Decrements the number of pointers from this node and
     * returns `true` if this node is logically removed.
     */
    fun decPointers() = pointersUpdater.addAndGet(this, -65536) == maxSlots && !isTail

    abstract val maxSlots: Int

    companion object {
        private val pointersUpdater = AtomicIntegerFieldUpdater.newUpdater(
            PointerCountedNode::class.java,
            "cleanedAndPointers"
        )
    }
}
