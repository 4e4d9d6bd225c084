/*
 * Keeps a doubly linked insertion order over the slots of IndexedHashMap through overridden hooks.
 * Each long in entries packs a slot's predecessor and successor, firstEntry and lastEntry mark the
 * ends, and UNSET (-2) means no neighbour. insertEntry appends at the tail, removeEntry unlinks a
 * slot and moves the final slot's links onto it, and firstEntryIndex with getSuccessor walk the
 * order, ending at -1.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;

import java.util.Arrays;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true, serializable = true)
public class LinkedIndexedHashMap<K> extends IndexedHashMap<K> {
    private static final int UNSET = -2;
    private transient int firstEntry;
    private transient int lastEntry;

    // Each slot holds the predecessor index in the high 32 bits and the successor index in the low 32 bits.
    @VisibleForTesting
    public transient long[] entries;

    public LinkedIndexedHashMap() {
        this(3);
    }

    public LinkedIndexedHashMap(int expectedSize) {
        this(expectedSize, 1.0F);
    }

    /**
     * @param expectedSize the expected number of elements the new map will contain
     */
    public static <K> LinkedIndexedHashMap<K> createWithCapacity(
            int expectedSize) {
        return new LinkedIndexedHashMap<>(expectedSize);
    }

    public static <K> LinkedIndexedHashMap<K> create() {
        return new LinkedIndexedHashMap<>();
    }

    private int getPredecessor(int entry) {
        return (int) (entries[entry] >>> 32);
    }

    private int getNext(int entry) {
        return (int) (entries[entry]);
    }

    @Override
    public int getSuccessor(int entry) {
        int next = getNext(entry);
        return (next == UNSET) ? -1 : next;
    }

    private void setNext(int entry, int newNext) {
        // Masking newNext to 32 bits stops a negative index such as -2 from sign-extending over
        // the predecessor half.
        entries[entry] = (entries[entry] & ~0xFFFFFFFFL) | (newNext & 0xFFFFFFFFL);
    }

    private void setPredecessor(int entry, int newPredecessor) {
        entries[entry] = (entries[entry] & 0xFFFFFFFFL) | ((long) newPredecessor << 32);
    }

    /**
     * Makes tgt follow src; an UNSET src makes tgt the head and an UNSET tgt makes src the tail,
     * so both ends stay current.
     */
    private void link(int src, int tgt) {
        if (src == UNSET) {
            firstEntry = tgt;
        } else {
            setNext(src, tgt);
        }

        if (tgt == UNSET) {
            lastEntry = src;
        } else {
            setPredecessor(tgt, src);
        }
    }


    @Override
    public void clear() {
        super.clear();
        lastEntry = firstEntry = UNSET;
    }

    @Override
    public void resizeEntries(int newCapacity) {
        super.resizeEntries(newCapacity);
        long[] oldEntries = entries;
        int oldCapacity = oldEntries.length;
        this.entries = Arrays.copyOf(oldEntries, newCapacity);
        // Added slots get -1L, so both halves read -1, instead of 0, which would read as links to
        // slot 0.
        Arrays.fill(this.entries, oldCapacity, newCapacity, -1L);
    }

    @Override
    public int firstEntryIndex() {
        return firstEntry == UNSET ? -1 : firstEntry;
    }

    @Override
    public void insertEntry(int entryIndex, @ParametricNullness K key, int hash,
                     int mask) {
        super.insertEntry(entryIndex, key, hash, mask);
        // Example: with order 0→1, inserting at 2 sets next(1)=2 and pred(2)=1, then next(2)=UNSET
        // and lastEntry=2; in an empty map the first link makes the slot the head.
        link(lastEntry, entryIndex);
        link(entryIndex, UNSET);
    }

    @Override
    public int adjustIndex(int swapTarget, int lastEntryIndex) {
        return (swapTarget == size())
                ? lastEntryIndex
                : swapTarget;
    }

    @Override
    public void removeEntry(int entryIndex) {
        int lastEntryIndex = size() - 1;
        int previous = getPredecessor(entryIndex);
        int next = getNext(entryIndex);
        link(previous, next);

        // Example: order 0→1→2, removing 0 with size 3: unlinking makes 1 the head, then slot 2's
        // neighbours are re-pointed so the order reads 1→0, with slot 0 taking 2's place.
        if (entryIndex < lastEntryIndex) {
            link(getPredecessor(lastEntryIndex), entryIndex);
            link(entryIndex, getNext(lastEntryIndex));
        }
        super.removeEntry(entryIndex);
    }

    @Override
    public void init(int expectedSize, float loadFactor) {
        super.init(expectedSize, loadFactor);
        this.firstEntry = -2;
        this.lastEntry = -2;
        long[] newArray = new long[expectedSize];
        Arrays.fill(newArray, -1L);
        this.entries = newArray;
    }

    public LinkedIndexedHashMap(int expectedSize, float loadFactor) {
        super(expectedSize, loadFactor);
    }

    public LinkedIndexedHashMap(IndexedHashMap<K> src) {
        this.init(src.size(), 1.0F);

        // Copies src by walking its order until -1 and putting each key with its value.
        for (int i = src.firstEntryIndex(); i != -1; i = src.getSuccessor(i)) {
            put(src.getKey(i), src.getValue(i));
        }

    }
}
