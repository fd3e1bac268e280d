package com.kakao.oreum.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 오직 한개의 동작 정의만을 가진, 람다 및 메소드 레퍼런스로 쉽고 직관적으로 구현할 수 있는 인터페이스를 대상으로 사용한다.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface FunctionalInterface {
}
