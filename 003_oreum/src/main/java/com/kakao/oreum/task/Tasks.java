package com.kakao.oreum.task;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.common.function.Executable;
import com.kakao.oreum.common.function.Supplier;
import com.kakao.oreum.task.Work.Producer;
import com.kakao.oreum.task.Work.Task;

/**
 * {@link com.kakao.oreum.task.Work.Task Task} utils.
 * <p>
 * 이 util의 작업들은 모두 발생한 Exception을 {@link ErrorHandler}에 넘기고 <b>Exception을 삼켜버린다!!</b>.
 * 
 * @see Work.Task
 */
public final class Tasks {

  /**
   * Creates new {@link Executable} from {@link Work.Task} and {@link ErrorHandler}.
   */
  public static Executable toExecutable(Task task, ErrorHandler handler) {
    return TaskExecutable.of(task, handler);
  }

  /**
   * Creates new {@link Executable} from {@link Work.Task}.
   */
  public static Executable toExecutable(Task task) {
    // Uses the registry-backed default handler, so with nothing registered the exception is
    // dropped.
    return toExecutable(task, ErrorHandlers.DEFAULT);
  }

  /**
   * Creates new {@link Runnable} from {@link Work.Task} and {@link ErrorHandler}.
   */
  public static Runnable toRunnable(Task task, ErrorHandler handler) {
    return TaskRunnable.of(task, handler);
  }

  /**
   * Creates new {@link Runnable} from {@link Work.Task}.
   */
  public static Runnable toRunnable(Task task) {
    return toRunnable(task, ErrorHandlers.DEFAULT);
  }

  /**
   * Creates new {@link Supplier} from {@link Work.Producer} and {@link ErrorHandler}.
   */
  public static <T> Supplier<Optional<T>> toSupplier(Producer<? extends T> producer, ErrorHandler handler) {
    return TaskSupplier.of(producer, handler);
  }

  /**
   * Executes {@link Work.Task} with {@link ErrorHandler}.
   */
  public static void execute(Task task, ErrorHandler handler) {
    // Runs at once on the calling thread and throws nothing unless the handler itself throws.
    toExecutable(task, handler).exec();
  }

  /**
   * Executes {@link Work.Task}.
   */
  public static void execute(Task task) {
    execute(task, ErrorHandlers.DEFAULT);
  }

  /**
   * Executes {@link Work.Producer} with {@link ErrorHandler}.
   */
  public static <T> Optional<T> call(Producer<? extends T> task, ErrorHandler handler) {
    return Tasks.<T>toSupplier(task, handler).get();
  }

  /* package */static Optional callSafely(Producer producer, ErrorHandler handler) {
    try {
      // A null result and a failure both yield an empty Optional, so callers cannot tell them
      // apart.
      return Optional.ofNullable(producer.call());
    } catch (Exception e) {
      // Anything the handler throws is not caught here and reaches the caller.
      handler.handle(e);
      return Optional.empty();
    }
  }

  /* package */static void runSafely(Task task, ErrorHandler handler) {
    // Only Exception is caught; Errors pass through without reaching the handler.
    try {
      task.exec();
    } catch (Exception e) {
      handler.handle(e);
    }
  }

  /* package */static void execSafely(Task task, ErrorHandler handler) {
    try {
      task.exec();
    } catch (Exception e) {
      handler.handle(e);
    }
  }
}
