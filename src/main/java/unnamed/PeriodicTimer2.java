/*
 * Runs a task once after an initial delay and then every interval, by posting messages to an inner
 * Handler. schedule stores the task and timings, and sendStartMessage posts one setup message that
 * the Handler turns into a delayed tick; each tick runs the task and posts the next one. A stopped
 * flag is loaded from PrefsStore and saved back to it, so once it is set, later timers skip the
 * initial delay and wait a full interval first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class PeriodicTimer2 {
    private static final int MSG_RESET = 0;
    private static final int MSG_SCHEDULE_WITH_ARG = 1;
    private static final int MSG_SCHEDULE_DELAYED = 2;
    private static final int MSG_TICK = 3;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * timer, so that thread must have a Looper.
     */
    private Handler handler = new TickHandler();

    private PrefsStore session = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    private boolean stopped = session.getBoolean(StringDecoder.decode(""), false);
    private long intervalMs;
    private long delayMs;
    private Runnable task;

    private boolean needsSchedule = true;

    private void stopSession() {
        stopped = true;
        session.putBoolean(StringDecoder.decode(""), true);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void cancel() {
        handler.removeMessages(MSG_TICK);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Lets the next sendStartMessage post a new setup message.
        needsSchedule = true;
    }

    public void schedule(Runnable r, long delay, long period) {
        this.task = r;
        this.delayMs = delay;
        this.intervalMs = period;
        sendStartMessage();
    }

    public void sendStartMessage() {
        // A second call made without cancel posts nothing, so it does not start a second tick
        // chain.
        if (needsSchedule) {
            if (!stopped) handler.sendEmptyMessage(MSG_SCHEDULE_WITH_ARG);
            else handler.sendEmptyMessage(MSG_SCHEDULE_DELAYED);
        }

        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        needsSchedule = false;
    }

    public class TickHandler extends Handler {
        private TickHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCHEDULE_DELAYED: {
                    sendEmptyMessageDelayed(MSG_TICK, getIntervalMs(PeriodicTimer2.this));
                    break;
                }
                case MSG_RESET: {
                    removeMessages(MSG_TICK);
                    sendEmptyMessageDelayed(MSG_TICK, getIntervalMs(PeriodicTimer2.this));
                    break;
                }
                case MSG_SCHEDULE_WITH_ARG: {
                    Message message = Message.obtain();
                    message.what = MSG_TICK;
                    // Later ticks are sent empty, so their arg1 is 0; for example, a delay of 5000
                    // gives this tick arg1 5000 and every later tick arg1 0.
                    message.arg1 = (int) getDelayMs(PeriodicTimer2.this);
                    sendMessageDelayed(message, getDelayMs(PeriodicTimer2.this));
                    break;
                }
                case MSG_TICK: {
                    getTask(PeriodicTimer2.this).run();
                    // the first tick after the initial delay carries that delay in arg1
                    if (msg.arg1 == getDelayMs(PeriodicTimer2.this)) {
                        // Saves the stopped state after the first delayed tick, so a timer created
                        // later starts on the interval path.
                        stopFromTimer(PeriodicTimer2.this);
                    }
                    sendEmptyMessageDelayed(MSG_TICK, getIntervalMs(PeriodicTimer2.this));
                    break;
                }
            }
        }
    }

    /**
     * Drops pending ticks, runs the task at once and saves the stopped state; cancel leaves
     * needsSchedule true, so a later sendStartMessage can start the chain again.
     */
    public void tick() {
        cancel();
        task.run();
        if (!stopped) stopSession();
    }

    public static long getIntervalMs(PeriodicTimer2 timer) {
        long value = timer.intervalMs;
        return value;
    }

    public static long getDelayMs(PeriodicTimer2 timer) {
        long value = timer.delayMs;
        return value;
    }

    public static Runnable getTask(PeriodicTimer2 timer) {
        Runnable value = timer.task;
        return value;
    }

    public static void stopFromTimer(PeriodicTimer2 timer) {
        timer.stopSession();
    }
}
