/*
 * Forwards each exception to every handler registered in ErrorHandlers, which makes it the handler
 * Tasks uses when a caller supplies none.
 */
package com.kakao.oreum.task;

/**
 * 기본 Error handler. 등록된 handler들에게 dispatch한다.
 * 
 * @see ErrorHandlers#DEFAULT
 */
final class DefaultErrorHandler implements ErrorHandler {
  private DefaultErrorHandler() {}

  private final static DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

  @Override
  public void handle(Exception e) {
    ErrorHandlers.dispatch(e);
  }

  public static ErrorHandler instance() {
    return INSTANCE;
  }
}
