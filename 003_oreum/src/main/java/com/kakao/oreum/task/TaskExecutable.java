/*
 * Adapts a Task to Executable: exec runs the task through Tasks.execSafely, so exceptions the task
 * throws are caught and passed to the stored handler.
 */
package com.kakao.oreum.task;

import com.kakao.oreum.common.function.Executable;
import com.kakao.oreum.task.Work.Task;

/**
 * Executable + Exception handler.
 * 
 * @see Tasks#toExecutable(Work.Task, ErrorHandler)
 */
final class TaskExecutable implements Executable {
  private final Task task;
  private final ErrorHandler handler;

  private TaskExecutable(Task task, ErrorHandler handler) {
    this.task = task;
    this.handler = handler;
  }

  @Override
  public void exec() {
    Tasks.execSafely(task, handler);
  }

  public static Executable of(Task t, ErrorHandler h) {
    return new TaskExecutable(t, h);
  }
}
