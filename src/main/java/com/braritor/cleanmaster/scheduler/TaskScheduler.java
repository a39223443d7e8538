/*
 * Starts one background thread that, one second after start() and then every 15 seconds, refreshes
 * the floating window's foreground state and asks AdManager to try showing an ad.
 */
package com.braritor.cleanmaster.scheduler;

import com.braritor.cleanmaster.adcontrol.AdManager;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void start() {
        // Creates the FloatWindowManager singleton on the calling thread before the periodic task
        // first uses it.
        FloatWindowManager.getInstance();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Catching Throwable keeps the schedule alive, because with scheduleAtFixedRate an
                // exception escaping run() cancels every later run.
                try {
                    FloatWindowManager.getInstance().refreshForeground();
                    AdManager.getInstance().tryShowAd();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 1, 15, TimeUnit.SECONDS);
    }
}
