/*
 * Logging contract whose methods return a logger, so calls can be chained.
 */
package com.kakao.oreum.tamra.internal.sdklog.logger;

import com.kakao.oreum.tamra.base.SDKLogParams;

public interface SDKLogger {
    public SDKLogger log(String action, SDKLogParams params);
    public SDKLogger addStaticParams(String key, String value);
}
