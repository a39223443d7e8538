/*
 * Shares one app-wide executor with five fixed threads; tasks beyond five wait in its unbounded
 * queue.
 */
package com.braritor.cleanmaster.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {

    //创建固定大小的线程池
    public static ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);
}
