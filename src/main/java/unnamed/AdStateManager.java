/*
 * Keeps one process-wide map from position key to the Account that claimed it. The claim is made
 * inside isPending, and unregister frees every key that account holds.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which position manager is loading for a (virtual) position: the first to ask holds it, and
 * the others see it pending until that one lets go ({@link #unregister}).
 */
public final class AdStateManager {

    private static final AdStateManager INSTANCE = new AdStateManager();

    private final Map<String, Account> holders = new ConcurrentHashMap<>();

    private AdStateManager() {
    }

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    /** Another manager holds {@code key}; if none does, {@code account} takes it. */
    public boolean isPending(String key, Account account) {
        // putIfAbsent makes the claim atomic: of two accounts racing on one free key, exactly one
        // sees null and becomes the holder.
        Account holder = holders.putIfAbsent(key, account);
        // The holder asking again gets false, so re-checking its own key never blocks it.
        return holder != null && holder != account;
    }

    public boolean checkAllowed(String key, Account account) {
        return isPending(key, account);
    }

    /** The manager holds no position: nothing it loads stands in the way of showing its cache. */
    public boolean isAllowed(Account account) {
        return !holders.containsValue(account);
    }

    public void unregister(Account account) {
        // Holders are matched by identity, and every key this account holds is removed, not just
        // the first.
        holders.values().removeIf(holder -> holder == account);
    }
}
