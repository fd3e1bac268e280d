package com.kakao.oreum.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 클래스에 붙이면 멀티쓰레딩 환경에서 처리를 안전하게 하고 있지 않음을 명시한다. <br>
 * 일반 메소드에 붙으면 멀티쓰레딩 에서 호출시 정상적으로 처리가 되지 않음을 의미한다. <br>
 * 생성자에 붙으면 생성자 멤버변수에 아무런 보호처리가 되어있지 않음을 의미한다.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface NotThreadSafe {
}
