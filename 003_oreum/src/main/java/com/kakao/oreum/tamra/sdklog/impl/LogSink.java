package com.kakao.oreum.tamra.sdklog.impl;

import com.kakao.oreum.tamra.base.SDKLogParams;

/**
 * Receives SDK action logs; log returns the sink so calls can chain.
 */
public interface LogSink {

    /**
     * 로그를 입력한다.
     *
     * @param action 액션 intent
     * @param params 기록되는 parameter Map 객체
     */
    public LogSink log(String action, SDKLogParams params);
}
