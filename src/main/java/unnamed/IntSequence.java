/*
 * Describes an ordering of the integers 0..length-1, walked with first, last, next and previous,
 * where -1 marks the end. insertRange and removeRange return new sequences with the values
 * renumbered. RangeSequence is plain ascending order and stores only its length. ShuffledSequence
 * keeps a random permutation plus its inverse for constant-time neighbour lookups. Sequences it
 * derives get a Random seeded from its own, so a seeded sequence repeats its later derivations.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public interface IntSequence {

    int getLength();

    IntSequence removeRange(int i, int endIndex);

    int first();

    int last();

    int next(int i);

    IntSequence insertRange(int index, int length);

    int previous(int i);

    IntSequence shuffled();

    final class RangeSequence implements IntSequence {
        private final int length;

        public RangeSequence(int length) {
            this.length = length;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public IntSequence removeRange(int i, int endIndex) {
            // Only the count changes, so removing [2, 5) from length 10 gives length 7.
            return new RangeSequence(length-(endIndex-i));
        }

        @Override
        public int first() {
            return length > 0 ? 0 : -1;
        }

        @Override
        public int last() {
            return length > 0 ? length-1 : -1;
        }

        @Override
        public int next(int i) {
            i++;
            // The step past the last value gives -1, and previous(0) likewise gives -1.
            return i >= length ? -1 : i;
        }

        @Override
        public IntSequence insertRange(int index, int length) {
            return new RangeSequence(this.length + length);
        }

        @Override
        public IntSequence shuffled() {
            return new RangeSequence(0);
        }

        @Override
        public int previous(int i) {
            i--;
            return i >= 0 ? i : -1;
        }
    }

    public class ShuffledSequence implements IntSequence {

        /**
         * order[k] is the value at position k, and inverse[v] is the position of value v, so
         * inverse[order[k]] == k.
         */
        private final int[] order;
        private final int[] inverse;
        private final Random random;

        public ShuffledSequence(int length) {
            this(length, new Random());
        }

        public ShuffledSequence(int length, long seed) {
            this(length, new Random(seed));
        }

        private ShuffledSequence(int length, Random random) {
            this(createPermutation(length, random), random);
        }

        /**
         * The permutation must hold each of 0..n-1 exactly once for the inverse to be filled in
         * completely.
         */
        private ShuffledSequence(int[] permutation, Random random) {
            this.order = permutation;
            this.random = random;
            inverse = new int[order.length];
            for (int i=0; i < order.length; i++)
                inverse[order[i]] = i;
        }

        public ShuffledSequence(int[] permutation, long seed) {
            // The array is copied here, so later changes to the caller's array do not reach this
            // sequence.
            this(Arrays.copyOf(permutation, permutation.length), new Random(seed));
        }

        private static int[] createPermutation(int size, Random random) {
            final int[] permutation = new int[size];
            for (int i = 0; i < size; i++) {
                // Inside-out shuffle: i goes to a random slot in [0, i] and that slot's old value
                // moves to i. For size 3, i=1 with buddy 0 gives [1,0], then i=2 with buddy 1
                // gives [1,2,0].
                final int buddy = random.nextInt(i + 1);
                permutation[i] = permutation[buddy];
                permutation[buddy] = i;
            }
            return permutation;
        }

        @Override
        public int getLength() {
            return order.length;
        }

        @Override
        public IntSequence removeRange(int fromIndex, int toIndex) {
            final int[] permutation = new int[order.length-(toIndex-fromIndex)];
            for (int i = 0, insertionIndex = 0; i < order.length; i++) {
                // Values outside [fromIndex, toIndex) keep their order, and those at or above
                // toIndex drop by the range width. insertionIndex counts removals so far so the
                // output stays packed. Removing [1,3) from [3,0,2,1] gives [1,0].
                if (order[i] < fromIndex || order[i] >= toIndex)
                    permutation[i-insertionIndex] = (order[i]< fromIndex) ? order[i] : order[i]-(toIndex-fromIndex);
                else insertionIndex++;
            }
            return new ShuffledSequence(permutation, new Random(random.nextLong()));
        }

        @Override
        public int first() {
            return order.length > 0 ? order[0] : -1;
        }

        @Override
        public int last() {
            return order.length > 0 ? order[order.length-1] : -1;
        }

        @Override
        public int next(int i) {
            // inverse finds i's position in one lookup, and the value after it is read from order.
            return inverse[i] + 1 < order.length ? order[inverse[i] + 1] : -1;
        }

        @Override
        public IntSequence insertRange(int index, int length) {
            final int[] locations = new int[length];
            final int[] values = new int[length];
            for (int i = 0; i < length; i++) {
                // Each new value gets a random gap from 0 to order.length. The values
                // index..index+length-1 are shuffled the same inside-out way as createPermutation.
                locations[i] = random.nextInt(order.length + 1);
                final int buddy = random.nextInt(i + 1);
                values[i] = values[buddy];
                values[buddy] = i + index;
            }
            Arrays.sort(locations);
            final int[] permutation = new int[order.length + length];
            for (int current = 0, oldIndex = 0, insertionIndex = 0; current < order.length + length; current++) {
                // Sorted locations let new values be placed in a single merge, with equal
                // locations placing several values in a row. Old values at or above index shift up
                // by length. Example: order [1,0] with insertRange(1,1) at location 1 gives
                // [2,1,0].
                if (insertionIndex < length && oldIndex == locations[insertionIndex])
                    permutation[current] = values[insertionIndex++];
                else {
                    permutation[current] = order[oldIndex++];
                    if (permutation[current] >= index)
                        permutation[current] += length;
                }
            }
            return new ShuffledSequence(permutation, new Random(random.nextLong()));
        }

        @Override
        public int previous(int i) {
            return inverse[i] - 1 >= 0 ? order[inverse[i] - 1] : -1;
        }

        @Override
        public IntSequence shuffled() {
            return new ShuffledSequence(0, new Random(random.nextLong()));
        }
    }
}
