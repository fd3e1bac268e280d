package com.kakao.oreum.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API 공개 범위를 명시할 때 사용한다. 자바 컴파일러가 검증해 주진 않는다.
 */
public final class Accessibility {
  private Accessibility() {}

  /**
   * 앱에 공개된 API.
   */
  @Documented
  @Retention(RetentionPolicy.CLASS)
  @Target({ ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD })
  public @interface Public {
  }

  /**
   * SDK 내부에서만 사용하는 API.
   */
  @Documented
  @Retention(RetentionPolicy.CLASS)
  @Target({ ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD })
  public @interface Private {
  }

  /**
   * SDK 내부 테스트를 위해 열어 둔 API.
   */
  @Documented
  @Retention(RetentionPolicy.CLASS)
  @Target({ ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD })
  public @interface InternalTesting {
  }
}
