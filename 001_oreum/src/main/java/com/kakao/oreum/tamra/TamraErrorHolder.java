package com.kakao.oreum.tamra;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.infra.time.SystemTimeService;
import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.ox.collection.ImmutableList;

import java.util.LinkedList;
import java.util.List;

/**
 * Tamra 기능에서 에러 정보를 저장하는 저장소. 에러 발생시 에러 정보를 모으고 이 클래스를 통해서 에러 정보를 확인할 수 있다.
 * <p/>
 * 해당 클래스는 스레드 세이프하지 않다.
 */
public final class TamraErrorHolder {
    private final LinkedList<TamraError> errorList = new LinkedList<TamraError>();
    private final TimeService clock = new SystemTimeService();

    public void occurred(Throwable e) {
        // Every call appends a new entry stamped by the clock, so repeated throwables are kept
        // separately and the list only grows.
        errorList.add(new TamraError(e, clock.now()));
    }

    /**
     * Tamra 실행시에 예외가 발생했을시에 기록할 기록기를 함수 형태로 반환한다.
     *
     * @return 예외 발생시 기록할 함수.
     */
    public Consumer<? super Throwable> consumer() {
        // Errors passed to the returned consumer are recorded in this holder's list.
        return this::occurred;
    }

    /**
     * Tamra 기능에서 발생한 에러를 반환한다.
     *
     * @return Tamra에서 발생한 에러.
     */
    public List<TamraError> errors() {
        return ImmutableList.copyOf(errorList);
    }
}
