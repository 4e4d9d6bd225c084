/*
 * Node of a lock-free doubly linked list whose next link is set at most once, by CAS from null to
 * either a successor or the closed marker. Readers treat the marker as having no successor, so
 * isTail is true both before linking and after closing. correctPrev skips removed nodes by linking
 * the nearest live predecessor and successor to each other, repeating until both stay live.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.ASSERTIONS_ENABLED
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * 无锁双向链表的节点；next 为 [RemovedMarker] 时表示链表已关闭。
 */
public abstract class LinkedNode<T : LinkedNode<T>>(prev: T?) {
    // 字段名由 NEXT_UPDATER / PREV_UPDATER 按名称引用
    @Volatile
    private var _next: Any? = null
    @Volatile
    private var _prev: Any? = prev

    /**
     * Subclasses decide removal, and correctPrev, findTail and findPrevAlive all skip nodes for
     * which this is true.
     */
    public abstract val isRemoved: Boolean

    /**
     * 下一个节点；链表已关闭时为 null。
     */
    public val next: T?
        get() {
            val next = nextRaw
            if (next === RemovedMarker) return null
            @Suppress("UNCHECKED_CAST")
            return next as T?
        }

    /**
     * 返回下一个节点；链表已关闭时执行 [default]。
     */
    public fun getNextOr(default: () -> Nothing): T? {
        val next = nextRaw
        if (next === RemovedMarker) default()
        @Suppress("UNCHECKED_CAST")
        return next as T?
    }

    /**
     * 是否为链表中的最后一个节点。
     */
    public val isTail: Boolean
        get() = next == null

    /**
     * 把当前已移除的节点从链表中摘除，将其左右两侧的存活节点互相连接。
     */
    public fun correctPrev() {
        // These preconditions are checked only when assertions are on: the node must be removed
        // and must have a successor.
        if (ASSERTIONS_ENABLED && !isRemoved) throw AssertionError()
        if (ASSERTIONS_ENABLED && isTail) throw AssertionError()
        while (true) {
            val prev: T? = findPrevAlive()
            val next: T = findTail()
            // 连接左右存活节点；若其中之一在此期间被移除则重试
            next._prev = prev
            if (prev != null) prev._next = next
            if (!next.isRemoved) {
                if (prev == null || !prev.isRemoved) return
            }
        }
    }

    /**
     * 清除对前一个节点的引用。
     */
    public fun clearPrev() {
        // lazySet is an ordered write that other threads may observe later than they would a
        // volatile write.
        PREV_UPDATER.lazySet(this, null)
    }

    /**
     * 从下一个节点起向后查找第一个未被移除的节点。
     */
    private fun findTail(): T {
        if (ASSERTIONS_ENABLED && isTail) throw AssertionError()
        // A live node must exist somewhere after this one, because reaching a removed node with no
        // successor makes next!! throw.
        var cur: T = next!!
        while (cur.isRemoved) cur = cur.next!!
        return cur
    }

    private fun findPrevAlive(): T? {
        var cur = prev
        while (cur != null && cur.isRemoved) cur = cur.prev
        return cur
    }

    /**
     * 仅当下一个节点尚未设置时设置它。
     */
    public fun casNext(next: T): Boolean {
        // casNext and tryMarkRemoved race on the same null slot, so at most one succeeds per node:
        // a closed node never gets a successor, and a linked node can no longer be closed.
        return NEXT_UPDATER.compareAndSet(this, null, next)
    }

    /**
     * 在下一个节点尚未设置时把链表标记为已关闭。
     */
    public fun tryMarkRemoved(): Boolean {
        return NEXT_UPDATER.compareAndSet(this, null, RemovedMarker)
    }

    /**
     * 前一个节点。
     */
    public val prev: T?
        @Suppress("UNCHECKED_CAST")
        get() = _prev as T?

    /**
     * 原始的下一个节点引用，可能是关闭标记。
     */
    private val nextRaw: Any?
        get() = _next

    private companion object {
        val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedNode::class.java, Any::class.java, "_next")
        val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedNode::class.java, Any::class.java, "_prev")
    }
}
