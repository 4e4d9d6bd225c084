/*
 * Growable list of primitive longs that avoids boxing, backed by an array that doubles when full.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
   private static final int DEFAULT_CAPACITY = 32;
   private int size;
   private long[] elements;

   public LongList() {
      this(32);
   }

   /**
    * When the array is full it is copied into one twice the size, so a default list grows from 32
    * slots to 64 on the 33rd add.
    */
   public void add(long value) {
      if (this.size == this.elements.length) {
         this.elements = Arrays.copyOf(this.elements, this.size * 2);
      }

      this.elements[this.size++] = value;
   }

   public long[] toArray() {
      // Trims to size so the unused spare slots are not returned, and callers get a separate copy.
      return Arrays.copyOf(this.elements, this.size);
   }

   public int size() {
      return this.size;
   }

   public long get(int index) {
      if (index < 0 || index >= this.size) {
         throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.size);
      } else {
         return this.elements[index];
      }
   }

   public LongList(int initialCapacity) {
      this.elements = new long[initialCapacity];
   }
}
