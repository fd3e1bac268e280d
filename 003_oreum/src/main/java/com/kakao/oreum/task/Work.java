package com.kakao.oreum.task;

import com.kakao.oreum.common.annotation.FunctionalInterface;

/**
 * 작업/태스크를 표현하는 함수형 인터페이스 모음.
 */
public final class Work {

  /**
   * Exception을 던질 수 있는 작업.
   * 
   * @see Tasks#execute(Task)
   */
  @FunctionalInterface
  public static interface Task {
    /**
     * Any checked exception may escape here; Tasks hands it to an ErrorHandler instead of
     * rethrowing.
     */
    void exec() throws Exception;
  }

  /**
   * Exception을 던질 수 있는 값 생성 작업.
   * 
   * @see Tasks#call(Producer, ErrorHandler)
   */
  @FunctionalInterface
  public static interface Producer<T> {
    /**
     * A null result is allowed; Tasks turns it into an empty Optional.
     */
    T call() throws Exception;
  }

}
