/*
 * Keeps process-wide sets of string and integer IDs that any thread can add to or query. Each set
 * is locked on itself, so string calls and int calls never block each other.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ConcurrentIdRegistry {
    private  static final Set<String> stringSet = new HashSet<>();
    private  static final Set<Integer> intSet = new HashSet<>();

    public static boolean containsString(String s) {
        synchronized(stringSet) {
            boolean contains = stringSet.contains(s);
            return contains;
        }
    }

    public static void addInt(int i) {
        synchronized(intSet) {
            intSet.add(i);
        }
    }

    public static void addString(String s) {
        synchronized(stringSet) {
            stringSet.add(s);
        }
    }

    public static boolean containsInt(int i) {
        synchronized(intSet) {
            boolean contains = intSet.contains(i);
            return contains;
        }
    }
}
