/*
 * Parses a JSON string into one T, or an empty Optional if it cannot.
 */
package com.kakao.oreum.tamra.data;

import com.kakao.oreum.dotz.base.Optional;

public interface JsonParser<T> {
    Optional<T> parse(String json);
}
