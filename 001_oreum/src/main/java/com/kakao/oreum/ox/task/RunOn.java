/*
 * Enumerates five targets naming where a task should run.
 */
package com.kakao.oreum.ox.task;

public enum RunOn {

    UI,

    BACKGROUND,

    SYNC,

    BEACON,

    GEOFENCE;
}
