/*
 * Records which numbered start-up steps have run, as bits of one atomic integer shared by the
 * whole process. Steps 0 to 31 each get their own bit, and because Java's int shift takes its
 * count modulo 32, step 32 lands on step 0's bit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's start-up checkpoints: each step that has run checks itself in ({@link #check}), and a
 * later look ({@link #isEnabled}) tells whether it did.
 */
public final class SwitchChecker {

    private static final AtomicInteger CHECKED = new AtomicInteger();

    private SwitchChecker() {
    }

    public static void check(int step) {
        // The atomic update stops two steps that check in at the same moment from losing each
        // other's bit.
        CHECKED.getAndUpdate(bits -> bits | (1 << step));
    }

    public static boolean isEnabled(int step) {
        return (CHECKED.get() & (1 << step)) != 0;
    }
}
