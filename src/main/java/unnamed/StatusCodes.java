/*
 * Defines integer state constants with no behaviour. Values do not follow declaration order:
 * CLOSED is 10 but sits between SHOWN (7) and DONE (8), and the negative values mark the unknown
 * and error states.
 */
package unnamed;

public class StatusCodes {
    public static final int STATE_NONE      = 0;

    public static final int STATE_READY     = 1;

    public static final int STATE_WAITING   = 2;
    public static final int STATE_PENDING   = 3;
    public static final int STATE_RESUMED   = 4;
    public static final int STATE_LOADING   = 5;

    public static final int STATE_PAUSED    = 6;
    public static final int STATE_SHOWN     = 7;
    public static final int STATE_CLOSED    = 10;

    public static final int STATE_DONE      = 8;
    public static final int STATE_EXPIRED   = 9;

    public static final int STATE_CANCELLED = 11;

    public static final int STATE_UNKNOWN   = -1;
    public static final int STATE_ERROR     = -2;
}
