/*
 * Holds the state a position's manager keeps for each request key. A start time of 0, which is the
 * default, means the request never started, and that drives isValid and isPending. Reporting
 * follows sampling: setSampled sets both sampled and reportable, every setStartTime resets
 * reportable to the sampled value, and clearReport decides whether the same run may be reported
 * again. Load records pile up in sessions and are never removed, so getAttempts counts every load
 * since the object was created.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a position's manager keeps per request key: when the request started and whether it
 * ended, its report record and the records of its loads, its show and click counts, and whether
 * this request is sampled for reporting.
 */
public class AdRequestContext {

    /**
     * The request's own record, created once and never replaced; getSessionState and getAdData
     * both return this same object.
     */
    private final SessionState sessionState = new SessionState();
    /**
     * Grows by one on each addSession, and nothing here removes entries.
     */
    private final List<SessionState> sessions = new ArrayList<>();
    private long startTime;
    private boolean finished;
    private boolean sampled;
    private boolean reportable;
    private String reportLabel;
    private int cacheLevel;
    private int showCount;
    private int clickCount;
    private int limit;
    private String note3;
    private int priority;
    private boolean used;

    public SessionState getSessionState() {
        return sessionState;
    }

    public SessionState getAdData() {
        return sessionState;
    }

    public void addSession(SessionState session) {
        sessions.add(session);
    }

    /** How many load records this request has made. */
    public int getAttempts() {
        return sessions.size();
    }

    public long getStartTime() {
        return startTime;
    }

    /** A new start: the request runs again and is reported again when sampled. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // A restart clears finished, so isPending is true again for any positive time. reportable
        // also goes back to the sampled value: for example, a sampled request whose report was
        // cleared with clearReport(false) becomes reportable once more.
        this.finished = false;
        this.reportable = sampled;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Started and not yet finished. */
    public boolean isPending() {
        // Needs a positive start time, so a fresh context with time 0 is neither pending nor
        // valid, even though finished is false.
        return startTime > 0 && !finished;
    }

    /** A request that has started. */
    public boolean isValid() {
        return startTime > 0;
    }

    public void setSampled(boolean sampled) {
        this.sampled = sampled;
        // Sampling also resets reportable, so turning sampling off stops any report that is still
        // waiting.
        this.reportable = sampled;
    }

    public boolean isEnabled() {
        return sampled;
    }

    /** Not sampled: its show is not reported. */
    public boolean shouldSkip() {
        return !sampled;
    }

    public boolean isReportable() {
        return reportable;
    }

    /** After the report went out: reportable again only when {@code keep}. */
    public void clearReport(boolean keep) {
        reportable = keep;
    }

    public void setReportLabel(String reportLabel) {
        this.reportLabel = reportLabel;
    }

    public String getText() {
        return reportLabel;
    }

    public void setCacheLevel(int cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    public int getLevel3() {
        return cacheLevel;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getLimit() {
        return limit;
    }

    public String getNote3() {
        return note3;
    }

    public int getPriority() {
        return priority;
    }

    /** Whether this request's one-time report (a 500 status) has been taken. */
    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
