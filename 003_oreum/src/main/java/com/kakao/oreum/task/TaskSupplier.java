package com.kakao.oreum.task;

import com.kakao.oreum.common.function.Supplier;
import com.kakao.oreum.task.Work.Producer;

/**
 * {@link Work.Producer}를 {@link Supplier}로 감싼다.
 * <p>
 * {@link Exception} 처리를 {@link ErrorHandler#handle(Exception)} 하도록 한다.
 * 
 * @see Tasks#toSupplier(Work.Producer, ErrorHandler)
 */
final class TaskSupplier implements Supplier {
  private final Producer producer;
  private final ErrorHandler handler;

  private TaskSupplier(Producer producer, ErrorHandler handler) {
    this.producer = producer;
    this.handler = handler;
  }

  @Override
  public Object get() {
    // Each get calls the producer again and returns an Optional, empty on failure or null. Raw
    // types let one class serve any T.
    return Tasks.callSafely(producer, handler);
  }

  public static Supplier of(Producer p, ErrorHandler h) {
    return new TaskSupplier(p, h);
  }
}
