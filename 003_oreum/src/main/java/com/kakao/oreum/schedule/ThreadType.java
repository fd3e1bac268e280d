/*
 * Kinds of thread a task can be posted to through Schedulers.
 */
package com.kakao.oreum.schedule;

public enum ThreadType {
    UI, BACKGROUND, SYNC, BEACON, GEOFENCE
}
