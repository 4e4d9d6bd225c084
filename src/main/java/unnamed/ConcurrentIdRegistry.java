package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ConcurrentIdRegistry {
    private  static final Set<String> stringSet = new HashSet<>();
    private  static final Set<Integer> intSet = new HashSet<>();

    public static boolean containsString(String s) {
        long start = System.currentTimeMillis();
        try {
            synchronized(stringSet) {
                boolean contains = stringSet.contains(s);
                return contains;
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041298L) {
                System.out.println("" + elapsed + "ms)");
            }
        }
    }

    public static void addInt(int i) {
        long start = System.currentTimeMillis();
        try {
            synchronized(intSet) {
                intSet.add(i);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041298L) {
                System.out.println("" + elapsed + "ms)");
            }
        }
    }

    public static void addString(String s) {
        long start = System.currentTimeMillis();
        try {
            synchronized(stringSet) {
                stringSet.add(s);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041298L) {
                System.out.println("" + elapsed + "ms)");
            }
        }
    }

    public static boolean containsInt(int i) {
        long start = System.currentTimeMillis();
        try {
            synchronized(intSet) {
                boolean contains = intSet.contains(i);
                return contains;
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041298L) {
                System.out.println("" + elapsed + "ms)");
            }
        }
    }
}
