/*
 * Time span between two DateTime ends, with factories whose span ends at the present.
 */
package com.kakao.oreum.tamra.base;

import java.util.Date;

public class Period {
    private DateTime fromTime;
    private DateTime toTime;

    public Period(DateTime fromTime, DateTime toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public static Period lastSeconds(int seconds) {
        // One captured Date feeds both ends, so lastMinutes(5) spans exactly 300,000 ms. Because
        // DateTime clones its input, shifting the start leaves the end untouched.
        Date current = new Date();

        return new Period(new DateTime(current).agoInSeconds(seconds),
                new DateTime(current));
    }

    public static Period lastMinutes(int minutes) {
        Date current = new Date();

        return new Period(new DateTime(current).agoInMinutes(minutes),
                new DateTime(current));
    }

    public static Period lastHours(int hours) {
        Date current = new Date();

        return new Period(new DateTime(current).agoInHours(hours),
                new DateTime(current));
    }

    /**
     * from and to return the Dates held by the DateTimes, not copies.
     */
    public Date from() {
        return fromTime.getTime();
    }

    public Date to() {
        return toTime.getTime();
    }
}
