package com.kakao.oreum.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 해당 파라미터나 메소드 리턴값이 null이 아님을 명시한다. <br>
 * 만약에 null인 경우를 처리해야 하는 경우라면 {@link Nullable} 어노테이션을 사용한다.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER, ElementType.METHOD })
public @interface Nonnull {
}
