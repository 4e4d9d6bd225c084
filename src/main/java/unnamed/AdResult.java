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
        long startTime = System.currentTimeMillis();
        int result = count;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041623L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    public long getTimeoutMillis() {
        long startTime = System.currentTimeMillis();
        long result = timeoutMillis;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041623L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    public double getRatio() {
        long startTime = System.currentTimeMillis();
        double result = ratio;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041623L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }
}
