/*
 * Holds one HTTP header as an immutable pair of non-null name and value strings, compared by both
 * fields and rendered as "name: value".
 */
package com.kakao.oreum.http;

import static com.kakao.oreum.check.Preconditions.checkNotNull;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.annotation.Immutable;
import com.kakao.oreum.common.annotation.Nonnull;

/**
 * Http 'message-header'.
 */
@Immutable
public final class Header {
  private final String name;
  private final String value;

  private Header(@Nonnull String name, @Nonnull String value) {
    checkNotNull(name);
    checkNotNull(value);
    this.name = name;
    this.value = value;
  }

  /**
   * A null value becomes the empty string and any other value its String.valueOf text, so 42
   * becomes "42"; a null name still throws NullPointerException.
   */
  public static Header of(String name, Object value) {
    return new Header(name, (String) Optional.ofNullable(value)
                                             .map(ToStringFunction.instance())
                                             .orElse(""));
  }

  /**
   * Name of header.
   */
  @Nonnull
  public String getName() {
    return name;
  }

  /**
   * Value of header.
   */
  @Nonnull
  public String getValue() {
    return value;
  }

  /**
   * @return Formated header. Like "Host: example.com"
   */
  public String format() {
    return name + ": " + value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }
    if (!(o instanceof Header)) { return false; }

    Header header = (Header) o;

    if (!name.equals(header.name)) { return false; }
    if (!value.equals(header.value)) { return false; }

    return true;
  }

  @Override
  public String toString() {
    return format();
  }

  @Override
  public int hashCode() {
    // Combines both fields, so headers that are equal under equals get the same hash and work as
    // keys in hash sets and maps.
    return (name.hashCode() * 31) + value.hashCode();
  }
}
