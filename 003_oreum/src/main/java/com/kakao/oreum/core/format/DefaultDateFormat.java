package com.kakao.oreum.core.format;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The SDK's date text, in UTC with fixed width and the largest unit first, so text order equals
 * time order: {@code 2016-05-04T13:02:09.120Z}.
 */
public class DefaultDateFormat extends SimpleDateFormat {
  public DefaultDateFormat() {
    super("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    setTimeZone(TimeZone.getTimeZone("UTC"));
  }
}
