/*
 * Immutable holder of a count, a ratio and a timeout in milliseconds, all set once in the
 * constructor and read back through getters.
 */
package unnamed;

public class AdResult {
    private final int count;
    private final double ratio;
    private final long timeoutMillis;

    public AdResult(int count, double ratio, long timeoutMillis) {
        this.count = count;
        this.ratio = ratio;
        this.timeoutMillis = timeoutMillis;
    }

    public int getCount() {
        int result = count;
        return result;
    }

    public long getTimeoutMillis() {
        long result = timeoutMillis;
        return result;
    }

    public double getRatio() {
        double result = ratio;
        return result;
    }
}
