/*
 * Tells the winning loader that it won and tells each other distinct loader it is given that it
 * lost to that winner; a null loader is skipped.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Closes the bidding when a chain shows another loader than the one it had first. */
public final class LoaderSwitchHelper {

    private LoaderSwitchHelper() {
    }

    /** {@code winner} is shown instead of {@code replaced}; {@code runnerUp} came next. */
    public static void onLoaderSwitched(AdLoader winner, @Nullable AdLoader replaced, @Nullable AdLoader runnerUp) {
        winner.notifyBiddingWin(winner);
        if (replaced != null && replaced != winner) {
            replaced.notifyBiddingLoss(winner);
        }
        // Comparing with the winner and with replaced gives each loader at most one notice: when
        // replaced and runnerUp are the same loader, it hears of its loss only once.
        if (runnerUp != null && runnerUp != winner && runnerUp != replaced) {
            runnerUp.notifyBiddingLoss(winner);
        }
    }
}
