package com.kakao.oreum.common.function;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * 인자와 리턴값이 없는 {@link Runnable} 형태의 함수형 인터페이스
 *
 */
@FunctionalInterface
public interface Executable {
    /**
     * 주어진 기본 연산을 수행한다.
     */
    void exec();
}
