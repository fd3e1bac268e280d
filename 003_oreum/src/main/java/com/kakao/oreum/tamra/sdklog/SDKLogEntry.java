/*
 * Holds one logged action with its parameter text and issue time, and only the constructor sets
 * these fields. toString renders them as a JSON-like line for log output.
 */
package com.kakao.oreum.tamra.sdklog;

import java.util.Date;

public class SDKLogEntry {
    private String action;
    private String param;
    private Date issuedAt;

    public SDKLogEntry(String action, String param, Date issuedAt) {
        this.action = action;
        this.param = param;
        this.issuedAt = issuedAt;
    }

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    @Override
    public String toString() {
        return SDKLogEntry.class.getSimpleName() +
                ":{action:\"" + action + "\", param:\"" + param + "\", issuedAt:" + issuedAt + "}";
    }
}
