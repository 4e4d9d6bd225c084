/*
 * Maps a Clock to the stored Target: apply passes both to ExoPlayer.Builder.applyClock and returns
 * the target.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;

public final class ReturnValueApplier implements ValueMapper {
    public final Target target;

    public ReturnValueApplier(Target target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        Target result = this.target;
        // An argument that is not a Clock throws ClassCastException.
        ExoPlayer.Builder.applyClock(result, (Clock) obj);
        return result;
    }
}
