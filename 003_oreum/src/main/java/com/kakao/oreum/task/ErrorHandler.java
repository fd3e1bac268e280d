package com.kakao.oreum.task;

/**
 * Exception을 처리하는 handler.
 */
public interface ErrorHandler {
  /**
   * Whatever this throws escapes Tasks callers; only ErrorHandlers.dispatch logs and swallows it.
   */
  void handle(Exception e);
}
