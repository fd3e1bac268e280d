/*
 * Keeps a process-wide set of geofence handlers and fans each transition out to all of them.
 * Registration checks for null through Asserts, and because the store is a set, registering the
 * same handler twice keeps one entry. Each dispatch runs a handler's call inside
 * ExceptionFree.exec.
 */
package com.kakao.oreum.infra.geofence;

import com.google.android.gms.location.Geofence;
import com.kakao.oreum.ox.collection.ImmutableSet;
import com.kakao.oreum.ox.collection.OxIterable;
import com.kakao.oreum.ox.error.ExceptionFree;
import com.kakao.oreum.ox.helper.Asserts;

import java.util.HashSet;
import java.util.Set;

public class GeofenceEventHandlers {
  /**
   * Static, so it is shared across the whole process; HashSet gives no defined order in which
   * handlers are called.
   */
  private static final Set<GeofenceEventHandler> observers = new HashSet<>();

  public static void register(GeofenceEventHandler observer) {
    Asserts.notNull(observer);
    observers.add(observer);
  }

  public static Set<GeofenceEventHandler> all() {
    return ImmutableSet.copyOf(observers);
  }

  public static void onEnter(Geofence geofence) {
    OxIterable.from(observers).doEach(
        observer -> ExceptionFree.exec(() -> observer.onEnter(geofence))
    );
  }

  public static void onExit(Geofence geofence) {
    OxIterable.from(observers).doEach(
        observer -> ExceptionFree.exec(() -> observer.onExit(geofence))
    );
  }

  public static void onDwell(Geofence geofence) {
    OxIterable.from(observers).doEach(
        observer -> ExceptionFree.exec(() -> observer.onDwell(geofence))
    );
  }
}
