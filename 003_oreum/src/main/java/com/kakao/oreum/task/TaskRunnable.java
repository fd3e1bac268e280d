/*
 * Adapts a Task to Runnable for code that expects one: run catches the task's exceptions through
 * Tasks.runSafely and hands them to the stored handler.
 */
package com.kakao.oreum.task;

import com.kakao.oreum.task.Work.Task;

/**
 * Runnable + Exception handler.
 * 
 * @see Tasks#toRunnable(Work.Task, ErrorHandler)
 */
final class TaskRunnable implements Runnable {
  private final Task task;
  private final ErrorHandler handler;

  private TaskRunnable(Task task, ErrorHandler handler) {
    this.task = task;
    this.handler = handler;
  }

  @Override
  public void run() {
    Tasks.runSafely(task, handler);
  }

  public static Runnable of(Task t, ErrorHandler h) {
    return new TaskRunnable(t, h);
  }
}
