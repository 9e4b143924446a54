package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.model.TimerQueue;

import java.util.ArrayList;

/**
 * Daemon thread that polls the timer queue every 500 ms. Timers can fire up to about half a second
 * late.
 */
public class TimerHandler extends Thread {
    protected TimerQueue<TimerTask2> timerQueue;

    public TimerHandler() {
        timerQueue = new TimerQueue<>();
        setName("AACE-TimerHandler");
        setDaemon(true);
    }

    /**
     * Add a timer task to timer queue.
     *
     * @param handler_ Timer callback object.
     * @param param_   Parameter to 'handler_'.
     * @param repeat_  indicating if the handler should be called repeatedly.
     * @param delay_   Number of milliseconds to delay before calling 'handler_'.
     */
    public void schedule(Task handler_, Object param_, boolean repeat_, int delay_) {
        TimerTask2 tt = new TimerTask2(handler_, param_, repeat_, delay_);
        // delay_ is also stored as the repeat interval.
        timerQueue.insert(tt, delay_);
    }

    /**
     * Add a repeating timer task to timer queue.
     *
     * @param handler_ Timer callback object.
     * @param delay_   Number of milliseconds to delay before calling 'handler_'
     */
    public void schedule(Task handler_, int delay_) {
        schedule(handler_, null, true, delay_);
    }

    // Repeat scheduling.
    protected void executeTask(TimerTask2 tt_) {
        // A repeating task is re-inserted as a new TimerTask2 with the same handler, argument and
        // interval.
        schedule(tt_.handler, tt_.arg, tt_.repeating, tt_.interval);
    }

    /**
     * Wrapper for convenience.
     *
     */
    private static class TimerTask2 {
        protected Task handler;
        protected Object arg;
        protected boolean repeating;
        protected int interval;

        public TimerTask2(Task handler_, Object arg_, boolean repeating_, int interval_) {
            this.handler = handler_;
            this.arg = arg_;
            this.repeating = repeating_;
            this.interval = interval_;
        }

        @Override
        public int hashCode() {
            // Tasks with handlers of the same class share a hash, but equals is identity, so they
            // stay distinct entries.
            return handler.getClass().getName().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (!obj.getClass().equals(getClass()))
                return false;
            return (this == obj);
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(500);

                ArrayList<TimerTask2> expired = timerQueue.get(-1);
                if (expired == null || expired.isEmpty()) continue;
                for (TimerTask2 tt : expired) {
                    if (tt != null && tt.handler != null) {
                        // Handlers run on this thread, so a slow handler delays every other timer.
                        // A thrown exception is reported, and the rest of this batch still runs and
                        // a repeating task is still rescheduled.
                        try {
                            tt.handler.onTimer(tt.arg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (tt.repeating)
                            executeTask(tt);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }
}
