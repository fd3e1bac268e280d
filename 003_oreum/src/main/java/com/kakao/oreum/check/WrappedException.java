package com.kakao.oreum.check;

/**
 * Wrapper of exception cause.
 * 
 * @see WrappedException#getCause()
 */
public class WrappedException extends Exception {

  /**
   * Default constructor.
   * 
   * @param cause
   *          wrap target {@link WrappedException#getCause() cause}
   * @see WrappedException#getCause()
   */
  public WrappedException(Throwable cause) {
    // The message becomes the cause's toString, or null when the cause is null.
    super(cause);
  }

}
