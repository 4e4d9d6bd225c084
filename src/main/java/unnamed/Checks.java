/*
 * Static precondition helpers that throw on a failed check and, in the value-taking forms, return
 * the checked value so it can be used inline. Argument checks throw IllegalArgumentException,
 * state checks IllegalStateException, null checks NullPointerException and the index check
 * IndexOutOfBoundsException. Overloads with a message turn it into the exception text through
 * String.valueOf, so a null message becomes the text "null".
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;

public final class Checks {

    private Checks() {
        // Prevent instantiation.
    }

    @Pure
    public static void checkArgument(boolean exp) {
        if (!exp) {
            throw new IllegalArgumentException();
        }
    }

    @Pure
    public static void checkArgument(boolean exp, Object msg) {
        if (!exp) {
            throw new IllegalArgumentException(String.valueOf(msg));
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either throws, and the returned
     * string is known to be non-null and non-empty.
     */
    @EnsuresNonNull("#1")
    @Pure
    public static String checkNotEmpty(@Nullable String str, Object msg) {
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(String.valueOf(msg));
        }
        return str;
    }

    @EnsuresNonNull("#1")
    @Pure
    public static String checkNotEmpty(@Nullable String str) {
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException();
        }
        return str;
    }

    @Pure
    public static void checkMainThread() {
        // Compares the calling thread's Looper with the main one; a background thread that has no
        // Looper gets null here, which also fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in applications main thread");
        }
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull(@Nullable T ref, Object msg) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(msg));
        }
        return ref;
    }

    @Pure
    public static void checkState(boolean exp, Object msg) {
        if (!exp) {
            throw new IllegalStateException(String.valueOf(msg));
        }
    }

    /**
     * Same null test as checkNotNull, but it reports IllegalStateException for a value the
     * object's own state should already hold.
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNull(@Nullable T ref, Object msg) {
        if (ref == null) {
            throw new IllegalStateException(String.valueOf(msg));
        }
        return ref;
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkNotNull(@Nullable T ref) {
        // Objects.requireNonNull throws a NullPointerException without a message, like the other
        // message-less overloads here.
        return Objects.requireNonNull(ref);
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNull(@Nullable T ref) {
        if (ref == null) {
            throw new IllegalStateException();
        }
        return ref;
    }

    @Pure
    public static void checkState(boolean exp) {
        if (!exp) {
            throw new IllegalStateException();
        }
    }

    @Pure
    public static int checkIndex(int i, int left, int right) {
        // The valid range is half-open: with left 0 and right 5, indices 0 to 4 pass and 5 throws;
        // if left is not below right, no index passes.
        if (i < left || i >= right) {
            throw new IndexOutOfBoundsException();
        }
        return i;
    }
}
