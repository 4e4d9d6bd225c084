package unnamed;

import com.pipi.wallpaper.view.wheel.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {

    private final WheelView wheelView;
    //Current scroll velocity, decays on every run
    private float velocity;
    //Velocity passed in when the fling started
    private final float initialVelocityY;

    /**
     * Constructor
     *
     * @param wheelView the WheelView that will be scrolled.
     * @param initialVelocityY the first velocity when fling action is done.
     */
    public WheelScrollTask(WheelView wheelView, float initialVelocityY) {
        this.wheelView = wheelView;
        this.initialVelocityY = initialVelocityY;
        velocity = INVALID_FLOAT_VALUE;
    }

    @Override
    public final void run() {
        // We first initialize the velocity, clamped to START_VELOCITY_Y.
        if(velocity == INVALID_FLOAT_VALUE) {
            if (Math.abs(initialVelocityY) > START_VELOCITY_Y) {
                velocity = initialVelocityY > 0.0f ? START_VELOCITY_Y : -START_VELOCITY_Y;
            } else {
                velocity = initialVelocityY;
            }
        }

        //Stop scrolling once the velocity has become small enough
        boolean isUnderMinimumAbsoluteVelocity = Math.abs(velocity) >= MIN_ABS_VELOCITY_Y &&
                Math.abs(velocity) <= MAX_ABS_VELOCITY_Y;
        if(isUnderMinimumAbsoluteVelocity) {
            wheelView.cancelScroll();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        int opCount = (int) (velocity / 100.0f);
        int yPixels = (int) opCount;
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - yPixels);

        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float topLimitDistance = (-wheelView.getInitPosition()) * itemHeight;
            float bottomLimitDistance = (wheelView.getItemsCount() - 1 -
                    wheelView.getInitPosition()) * itemHeight;

            //Allow overscrolling by a quarter of the item height before pulling back.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25 < topLimitDistance) {
                topLimitDistance = wheelView.getTotalScrollY() + yPixels;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottomLimitDistance) {
                bottomLimitDistance = wheelView.getTotalScrollY() + yPixels;
            }

            if (wheelView.getTotalScrollY() <= topLimitDistance) {
                velocity = PULL_BACK_VELOCITY;
                wheelView.setTotalScrollY((int)topLimitDistance);
            } else if (wheelView.getTotalScrollY() >= bottomLimitDistance) {
                wheelView.setTotalScrollY((int)bottomLimitDistance);
                velocity = -PULL_BACK_VELOCITY;
            }
        }

        //Slow the velocity down towards zero
        if(velocity < 0.0f) {
            velocity += 20.0f;
        } else {
            velocity -= 20.0f;
        }

        wheelView.getHandler().sendEmptyMessage(1000);
    }

    //When the initial velocity is greater than START_VELOCITY_Y, it is clamped to it.
    private static final float START_VELOCITY_Y = 2000.0f;
    //Velocity used to pull the wheel back when it has scrolled past its bounds.
    private static final float PULL_BACK_VELOCITY = 40;
    //Lower bound of the velocity range in which the scroll task stops.
    private static final float MIN_ABS_VELOCITY_Y = 0;
    //Upper bound of the velocity range in which the scroll task stops.
    private static final float MAX_ABS_VELOCITY_Y = 20.0f;
    //Marks that the velocity has not been initialized yet.
    private static final float INVALID_FLOAT_VALUE = 2.1474836E09F;
}
