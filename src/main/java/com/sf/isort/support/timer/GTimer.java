/*
 * Keeps one Timer for the whole process on a daemon thread, so every task runs in turn on that
 * thread. A slow task delays the tasks after it, and the timer never keeps the JVM running.
 */
package com.sf.isort.support.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 全局定时器，所有任务共用一个守护线程
 */
public class GTimer {
    private static final GTimer INSTANCE = new GTimer();

    private final Timer timer = new Timer("g-timer", true);

    private GTimer() {}

    public static GTimer getInstance() {
        return INSTANCE;
    }

    /**
     * 延时 delay 毫秒后执行一次 task
     */
    public void setTimerTask(TimerTask task, long delay) {
        timer.schedule(task, delay);
    }
}
