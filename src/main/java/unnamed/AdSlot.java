/*
 * Holds Tracker, which starts the position manager's request monitor on a load that its chain has
 * just begun. Tracker.start asks Account for the account's load reporter and hands the account to
 * startLoading. If the account is null or Account returns no monitor, start simply returns.
 */
package unnamed;

/** A position's load as its request monitor follows it. */
public final class AdSlot {

    private AdSlot() {
    }

    /** Starts the position manager's request monitor on the load its chain has just started. */
    public static final class Tracker {

        private final Account account;

        public Tracker(Account account) {
            this.account = account;
        }

        public void start() {
            AdRequestMonitor monitor = account != null ? Account.getLoadReporter(account) : null;
            if (monitor != null) {
                monitor.startLoading(account);
            }
        }
    }
}
