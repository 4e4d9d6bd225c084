/*
 * FIFO queue of ints stored in a power-of-two ring array. Indexes wrap with a bit mask, and the
 * array doubles when full.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntQueue {

    private static final int INITIAL_CAPACITY = 1 << 4;
    private int head = 0;
    private int tail = -1;
    private int count = 0;
    private int[] elements = new int[INITIAL_CAPACITY];
    /**
     * Declared after elements so it is initialised from the 16-slot array, giving 15.
     */
    private int mask = elements.length - 1;

    private void grow() {
        int[] old = elements;
        int newCap = old.length << 1;
        if (newCap < 0) throw new IllegalStateException();
        int[] newArr = new int[newCap];
        // Copies head-to-end and then 0-to-head, preserving order; for example, capacity 16 with
        // head 10 copies 6 values and then 10.
        int firstPart = old.length - head;
        System.arraycopy(old, head, newArr, 0, firstPart);
        System.arraycopy(elements, 0, newArr, firstPart, head);
        head = 0;
        tail = count - 1;
        elements = newArr;
        mask = newCap - 1;
    }

    public void push(int value) {
        if (count == elements.length) grow();
        // Because tail starts at -1, the first push lands at (-1 + 1) & 15 = 0.
        tail = (tail + 1) & mask;
        elements[tail] = value;
        count++;
    }

    public int pop() {
        if (count == 0) throw new NoSuchElementException();
        int h = head;
        int val = elements[h];
        head = (h + 1) & mask;
        count--;
        return val;
    }

    /**
     * Keeps the grown array and leaves old values in place; only the indexes reset.
     */
    public void clear() {
        head = 0;
        tail = -1;
        count = 0;
    }

    public int size() {
        return count;
    }

    public int capacity() {
        return elements.length;
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
