package com.kakao.oreum.check;

import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.io.Closeable;
import java.io.IOException;

/**
 * Utilities for {@link Closeable}.
 * 
 * @see Closeable
 */
public final class Closeables {
  private static final Logger LOG = LoggerFactory.getLogger(Closeables.class);
  
  private Closeables() {}
  
  /**
   * {@link Closeable#close()}를 하면서 발생한 {@link Exception}을 로깅하고 삼킨다. null이면 아무것도 하지 않는다.
   * 
   * @param closeable
   * @see Closeable#close()
   */
  public static void closeQuietly(Closeable closeable) {
    // Null is accepted so callers can close in finally blocks without checks.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      // Both branches log and swallow; only Errors escape. The IOException branch just gives a
      // distinct message.
      LOG.warn("IOException was thrown while closing Closeable.", e);
    } catch (Exception e) {
      LOG.warn("Exception was thrown while closing Closeable.", e);
    }
  }
}
