package com.kakao.oreum.task;

import com.kakao.oreum.common.function.Function;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registry and dispatcher of {@link ErrorHandler}s.
 * 
 * @see ErrorHandler#handle(Exception)
 */
public final class ErrorHandlers {
  private ErrorHandlers() {}

  private static final Logger LOG = LoggerFactory.getLogger(ErrorHandlers.class);
  /**
   * Insertion order is dispatch order; registering an equal handler twice keeps a single entry.
   */
  private static final Set<ErrorHandler> HANDLERS = new LinkedHashSet<ErrorHandler>();

  /**
   * Default handler. 등록된 handler들에게 dispatch한다.
   */
  public static final ErrorHandler DEFAULT = DefaultErrorHandler.instance();

  /**
   * Registers {@link ErrorHandler}.
   * <p>
   * {@link ErrorHandler}를 등록해 놓으면 {@link Exception}을 받을 때 마다 핸들러를 실행한다. Wrapping handler는 등록되지
   * 않는다.
   */
  public static void register(ErrorHandler handler) {
    // Wrapping handlers dispatch back into this registry, so registering one would make dispatch
    // re-enter itself.
    if (!(handler instanceof WrappingMarker)) {
      HANDLERS.add(handler);
    }
  }

  /**
   * Run all registered handler with {@link Exception}.
   */
  public static void dispatch(Exception e) {
    for (ErrorHandler handler : HANDLERS) {
      // Each handler is isolated: its failure is logged and the remaining handlers still run.
      try {
        handler.handle(e);
      } catch (Exception e2) {
        LOG.error("ERROR on handling exception.", e2);
      }
    }
  }

  /**
   * Create {@link ErrorHandler} which wraps {@link Exception} instance into {@link Exception}
   * using specified {@link Function}.
   * <p>
   * 변환된 Exception을 dispatch한다. 변환에 실패하면 원본과 변환 중 발생한 Exception을 차례로 dispatch한다.
   */
  public static ErrorHandler wrap(Function<? super Exception, ? extends Exception> mapper) {
    return new WrappingHandler(mapper);
  }

  /**
   * {@link Function}을 실행해 결과를 dispatch한다. 실패하면 원본과 실패 원인을 '원본-실패 원인' 순서로 dispatch 한다.
   * 
   * @see Function
   */
  private static class WrappingHandler implements WrappingMarker {
    private final Function<? super Exception, ? extends Exception> mapper;

    private WrappingHandler(Function<? super Exception, ? extends Exception> mapper) {
      this.mapper = mapper;
    }

    @Override
    public void handle(Exception e) {
      try {
        dispatch(mapper.apply(e));
      } catch (Exception e1) {
        LOG.warn("ERR: while wrapping exception", e1);
        // Original first, then the mapping failure, so handlers see the source exception before
        // the secondary one.
        dispatch(e);
        dispatch(e1);
      }
    }
  }

  private static interface WrappingMarker extends ErrorHandler { /* just marker for WrappingHandler */}
}
