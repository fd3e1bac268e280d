/*
 * Records each log call as an SDKLogEntry in the local SdkLogStore and echoes the entry to the
 * info log. Each call returns the sink, so calls can chain. The constructor is package-private,
 * and SDKLogFactory builds the sink.
 */
package com.kakao.oreum.tamra.sdklog.impl;

import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.infra.cache.SdkLogStore;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.sdklog.SDKLogEntry;

public class QueueLogSink implements LogSink {
    private static final Logger logger = LoggerFactory.getLogger(QueueLogSink.class);

    private final SdkLogStore store;
    private final Clock clock;

    /**
     * Base params merged under each call's own params; construction sets them to empty.
     */
    private final SDKLogParams params;

    QueueLogSink(SdkLogStore store, Clock clock) {
        this.store = store;
        this.clock = clock;
        this.params = SDKLogParams.emptyParams();
    }

    @Override
    public LogSink log(String action, SDKLogParams params) {
        SDKLogParams merged = SDKLogParams.of(this.params.params()).add(params.params());
        // The entry keeps the sink's params merged with the passed ones in text form, stamped with
        // the clock's current time.
        SDKLogEntry entry = new SDKLogEntry(action, merged.toString(), this.clock.now());
        this.store.insert(entry);
        logger.info(entry.toString());
        return this;
    }

}
