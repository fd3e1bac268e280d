/*
 * Turns Android activity lifecycle callbacks into app-level foreground and background
 * notifications. The first binding call creates the one shared instance and registers a single
 * lifecycle callback on the given Application. Later binding calls return that same instance
 * unchanged. The callback counts started activities, and on each transition it calls every
 * registered listener.
 */
package com.kakao.oreum.infra.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kakao.oreum.ox.collection.OxIterable;

import java.util.ArrayList;
import java.util.List;

public class ActivityForeground {
  private static ActivityForeground instance;
  private List<Listener> listeners;

  public interface Listener {
    void onBecameForeground();

    void onBecameBackground();
  }

  public static ActivityForeground binding(Application app) {
    // Only the first call registers the callback, so the Application passed to any later call is
    // ignored.
    if (instance == null) {
      instance = new ActivityForeground();
      instance.bindingCallback(app);
    }
    return instance;
  }

  private ActivityForeground() {
    this.listeners = new ArrayList<>();
  }

  private void bindingCallback(Application app) {
    app.registerActivityLifecycleCallbacks(new InternalActivityLifecycleCallback());
  }

  public void registerForegroundListener(Listener listener) {
    listeners.add(listener);
  }

  private void enteredForeground() {
    OxIterable.from(listeners).doEach(listener -> listener.onBecameForeground());
  }

  private void enteredBackground() {
    OxIterable.from(listeners).doEach(listener -> listener.onBecameBackground());
  }

  // Counts started activities: the first start means foreground, the last stop means background.
  private class InternalActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private int runningActivities = 0;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    public void onActivityStarted(Activity activity) {
      // Example: starting activity A moves the count from 0 to 1 and fires foreground; starting B
      // on top of it makes 2 and fires nothing.
      if (++runningActivities == 1) {
        enteredForeground();
      }
    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {
      // When moving from A to B, B starts before A stops, so the count never reaches zero and no
      // background event fires.
      if (--runningActivities == 0) {
        enteredBackground();
      }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityDestroyed(Activity activity) {

    }
  }
}
