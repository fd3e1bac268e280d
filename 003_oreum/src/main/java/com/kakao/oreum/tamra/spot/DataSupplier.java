package com.kakao.oreum.tamra.spot;

/**
 * A single method, so an anonymous class can implement it.
 */
public interface DataSupplier {
    /* Returns the supplied data as a String. */
    String getAsString();
}
