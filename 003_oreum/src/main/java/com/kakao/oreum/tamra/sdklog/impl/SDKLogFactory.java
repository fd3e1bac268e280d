/*
 * Hands out log sinks and builds log sync jobs that share one clock and one date format. In
 * simulation mode every caller gets the single no-op sink. Otherwise one QueueLogSink is created
 * lazily and reused. createSync instead builds a new SDKLogSync on every call, and that
 * constructor schedules its own run.
 */
package com.kakao.oreum.tamra.sdklog.impl;

import android.content.Context;

import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.infra.cache.SdkLogStore;
import com.kakao.oreum.infra.cache.SyncStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.infra.connectivity.NetworkCheck;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.Config;

import java.text.DateFormat;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SDKLogFactory {
    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed under
     * double-checked locking.
     */
    private static volatile LogSink instance;

    private static final Lock lock = new ReentrantLock(true);
    private static SystemClock timeProvider = new SystemClock();
    private static DateFormat dateFormat = new DefaultDateFormat();

    private static final NoopLogSink noopSink = new NoopLogSink();

    public static LogSink getLogSink(Config config) {
        if (config.simulation()) {
            return noopSink;
        }
        return createLogSink(config.context());
    }

    private static LogSink createLogSink(Context context) {
        // The unlocked check skips locking once the sink exists. The locked recheck keeps two
        // racing threads from both creating it, and only the first caller's context opens the
        // database.
        if (instance == null) {
            lock.lock();
            try {
                if (instance == null) {
                    instance = new QueueLogSink(new SdkLogStore(new TamraDbHelper(context), dateFormat), timeProvider);
                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    public static SDKLogSync createSync(Context context, Endpoint httpClient, int syncPeriodInSec, boolean autoSync) {
        TamraDbHelper dbHelper = new TamraDbHelper(context);
        return new SDKLogSync(new SyncStore(dbHelper, dateFormat),
                new SdkLogStore(dbHelper, dateFormat),
                httpClient,
                timeProvider,
                dateFormat,
                new NetworkCheck(context), syncPeriodInSec, autoSync);
    }

}
