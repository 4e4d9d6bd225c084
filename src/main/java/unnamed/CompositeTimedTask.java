/*
 * Makes an array of TimedTask act as one, with Long.MIN_VALUE meaning "nothing scheduled".
 * advanceAll goes to every child, and isAnyReady is true if any child is ready. The two time
 * getters return the minimum over children that report a value. runUntil repeatedly runs the
 * children that are due and stops once a full pass makes no progress.
 */
package unnamed;

/**
 * 将多个 TimedTask 组合为一个
 */
public class CompositeTimedTask implements TimedTask {

    /**
     * The array is stored as given; with no children both getters return Long.MIN_VALUE and
     * runUntil returns false.
     */
    public final TimedTask[] children;

    public CompositeTimedTask(TimedTask[] children) {
        this.children = children;
    }

    @Override
    public final void advanceAll(long endTimeExclusive) {
        for (TimedTask child : children) {
            child.advanceAll(endTimeExclusive);
        }
    }

    @Override
    public boolean isAnyReady() {
        for (TimedTask child : children) {
            if (child.isAnyReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean runUntil(long endTime) {
        boolean any = false;
        while (true) {
            // 反复执行子任务，直到没有子任务取得进度为止
            // 只要有子任务取得进度，就会再触发一次推进
            long next = getEarliestDeadline();
            if (next == Long.MIN_VALUE) {
                // 不再有打算处理的任务
                break;
            }

            boolean executed = false;
            for (TimedTask child : children) {
                long deadline = child.getEarliestDeadline();
                // A child runs if it holds the earliest deadline, even past endTime, or if its
                // deadline is at or before endTime. With deadlines 5 and 12 and endTime 10, only
                // the first runs. With 15 and 20, the 15 child still runs.
                if (deadline == next || (deadline != Long.MIN_VALUE && deadline <= endTime)) {
                    executed |= child.runUntil(endTime);
                }
            }
            any |= executed;
            // The loop repeats only while some child returned true, so children that never report
            // progress end it after one pass.
            if (!executed) {
                // 没有子任务取得进度，结束循环
                break;
            }
        }
        return any;
    }

    @Override
    public final long getEarliestDeadline() {
        long min = Long.MAX_VALUE;
        for (TimedTask timed : children) {
            long time = timed.getEarliestDeadline();
            if (time != Long.MIN_VALUE) {
                min = Math.min(min, time);
            }
        }
        // Long.MAX_VALUE is the "none found" marker, so a child reporting exactly Long.MAX_VALUE
        // is also treated as none.
        return min == Long.MAX_VALUE ? Long.MIN_VALUE : min;
    }

    @Override
    public final long getEarliestTime() {
        long any = Long.MAX_VALUE;
        for (TimedTask child : children) {
            long l = child.getEarliestTime();
            if (l != Long.MIN_VALUE) {
                any = Math.min(any, l);
            }
        }
        return any == Long.MAX_VALUE ? Long.MIN_VALUE : any;
    }

}
