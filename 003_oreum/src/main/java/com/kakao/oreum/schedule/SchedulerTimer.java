/*
 * Runs Executables repeatedly on one named java.util.Timer thread, starting at once and repeating
 * at the given duration; cancelling the returned TimerTask stops only that task.
 */
package com.kakao.oreum.schedule;

import com.kakao.oreum.common.function.Executable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer wrapper class.
 */
public final class SchedulerTimer {

    private final Timer timer;

    public SchedulerTimer(String name) {
        this.timer = new Timer(name);
    }

    public TimerTask schedule(Duration duration, final Executable executable) {
        TimerTask timerTask = createTask(executable);
        // Fixed-delay scheduling with zero initial delay; a period of zero or less makes Timer
        // throw IllegalArgumentException.
        timer.schedule(timerTask, 0L, duration.toMillis());
        return timerTask;
    }

    private TimerTask createTask(final Executable executable) {
        return new TimerTask() {
            @Override
            public void run() {
                executable.exec();
            }
        };
    }
}
