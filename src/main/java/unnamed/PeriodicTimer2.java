package unnamed;

import android.os.Handler;
import android.os.Message;

public class PeriodicTimer2 {
    private static final int MSG_RESET = 0;
    private static final int MSG_SCHEDULE_WITH_ARG = 1;
    private static final int MSG_SCHEDULE_DELAYED = 2;
    private static final int MSG_TICK = 3;

    private Handler handler = new TickHandler();

    private PrefsStore session = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
    private boolean stopped = session.getBoolean(StringDecoder.decode(""), false);
    private long intervalMs;
    private long delayMs;
    private Runnable task;

    private boolean needsSchedule = true;

    private void stopSession() {
        long startTime = System.currentTimeMillis();
        stopped = true;
        session.putBoolean(StringDecoder.decode(""), true);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
    }

    public void cancel() {
        long startTime = System.currentTimeMillis();

        handler.removeMessages(MSG_TICK);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        needsSchedule = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
    }

    public void schedule(Runnable r, long delay, long period) {
        long startTime = System.currentTimeMillis();
        this.task = r;
        this.delayMs = delay;
        this.intervalMs = period;
        sendStartMessage();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
    }

    public void sendStartMessage() {
        long startTime = System.currentTimeMillis();

        if (needsSchedule) {
            if (!stopped) handler.sendEmptyMessage(MSG_SCHEDULE_WITH_ARG);
            else handler.sendEmptyMessage(MSG_SCHEDULE_DELAYED);
        }

        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        needsSchedule = false;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
    }

    public class TickHandler extends Handler {
        private TickHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            long startTime = System.currentTimeMillis();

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
                    message.arg1 = (int) getDelayMs(PeriodicTimer2.this);
                    sendMessageDelayed(message, getDelayMs(PeriodicTimer2.this));
                    break;
                }
                case MSG_TICK: {
                    getTask(PeriodicTimer2.this).run();
                    // the first tick after the initial delay carries that delay in arg1
                    if (msg.arg1 == getDelayMs(PeriodicTimer2.this)) {
                        stopFromTimer(PeriodicTimer2.this);
                    }
                    sendEmptyMessageDelayed(MSG_TICK, getIntervalMs(PeriodicTimer2.this));
                    break;
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041267L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public void tick() {
        long startTime = System.currentTimeMillis();
        cancel();
        task.run();
        if (!stopped) stopSession();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
    }

    public static long getIntervalMs(PeriodicTimer2 timer) {
        long startTime = System.currentTimeMillis();
        long value = timer.intervalMs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static long getDelayMs(PeriodicTimer2 timer) {
        long startTime = System.currentTimeMillis();
        long value = timer.delayMs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static Runnable getTask(PeriodicTimer2 timer) {
        long startTime = System.currentTimeMillis();
        Runnable value = timer.task;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static void stopFromTimer(PeriodicTimer2 timer) {
        long startTime = System.currentTimeMillis();
        timer.stopSession();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610041268L) {
            System.out.println(elapsed + "");
        }
    }
}
