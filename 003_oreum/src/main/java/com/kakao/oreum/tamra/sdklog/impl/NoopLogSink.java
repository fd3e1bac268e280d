/*
 * Sink that discards every log call and returns itself for chaining.
 */
package com.kakao.oreum.tamra.sdklog.impl;

import com.kakao.oreum.tamra.base.SDKLogParams;

public class NoopLogSink implements LogSink {
    @Override
    public LogSink log(String action, SDKLogParams params) {
        return this;
    }
}
