/*
 * Turns beacon-ranging results into a live set of spots and tells observers when spots appear,
 * disappear or change proximity. On each ranged batch, beaconListener converts beacons to spots
 * with the spot generator. It removes spots missing from the batch and puts the current ones into
 * mutableSpotSet. The set reports each add, removal or change to spotSetObserver, which forwards
 * it to the observer aggregator. Start and stop go to the beacon service, and error queries go to
 * the static TamraErrors store.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Predicates;
import com.kakao.oreum.infra.location.beacon.Beacon;
import com.kakao.oreum.tamra.beacon.AutoRangingBeaconService;
import com.kakao.oreum.tamra.beacon.RangedBeaconListener;
import com.kakao.oreum.tamra.converter.SpotGenerator;
import com.kakao.oreum.tamra.error.TamraError;
import com.kakao.oreum.tamra.error.TamraErrors;
import com.kakao.oreum.tamra.observer.SpotObserver;
import com.kakao.oreum.tamra.observer.SpotObserverAggregator;
import com.kakao.oreum.tamra.spot.ListBasedSpotSet;
import com.kakao.oreum.tamra.spot.MutableSpotSet;
import com.kakao.oreum.tamra.spot.OrderedSpotSet;
import com.kakao.oreum.tamra.spot.Spot;
import com.kakao.oreum.tamra.spot.SpotSetObserver;
import com.kakao.oreum.tamra.spot.filter.SpotFilters;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

class TamraImpl implements Tamra {

  private final AutoRangingBeaconService beaconService;

  /**
   * Fans each spot event out to every SpotObserver registered through addObserver.
   */
  private final SpotObserverAggregator observerAggregator = new SpotObserverAggregator();

  private final MutableSpotSet mutableSpotSet;

  /**
   * Set-level callbacks become observer callbacks; changed forwards only when proximity differs,
   * passing the old proximity, so a change that keeps the same proximity notifies nobody.
   */
  private SpotSetObserver spotSetObserver = new SpotSetObserver() {
    @Override public void added(Spot spot) {
      observerAggregator.getNearTo(spot);
    }
    @Override public void removed(Spot spot) {
      observerAggregator.fadeAwayFrom(spot);
    }
    @Override public void changed(Spot changedSpot, Spot beforeChange) {
      if (changedSpot.proximity() != beforeChange.proximity()) {
        observerAggregator.proximityChanged(changedSpot, beforeChange.proximity());
      }
    }
  };

  private RangedBeaconListener beaconListener = new RangedBeaconListener() {
    public void ranged(Set<Beacon> rangedBeacons) {

      // Beacons whose generated spot is null are dropped here, so they never enter the set or
      // reach observers.
      Set<Spot> currentlyRanged = Dot.iterable(rangedBeacons)
                                            .map(spotGenerator.toFunction())
                                            .filter(Predicates.<Spot>notNull())
                                            .toSet();

      // Spots held in the set but absent from this batch; because removal runs before the puts, an
      // empty batch removes every spot.
      OrderedSpotSet fadeAway = mutableSpotSet.filter(SpotFilters.not(SpotFilters.oneOf(currentlyRanged)));

      for (Spot spot : fadeAway) {
        mutableSpotSet.removeSpot(spot.id());
      }
      // Every spot in the batch is put, including ones already in the set, so the set always
      // receives this batch's version of each spot.
      for (Spot spot : currentlyRanged) {
        mutableSpotSet.putSpot(spot);
      }

    }
  };

  /**
   * Read by beaconListener on every ranging callback; it is assigned in the constructor before the
   * listener is registered.
   */
  private final SpotGenerator<Beacon> spotGenerator;

  /**
   * The set's observer is attached and spotGenerator assigned before the listener is registered,
   * so the first ranged batch already reaches observers.
   */
  @Inject
  TamraImpl(AutoRangingBeaconService autoRangingBeaconService,
                  SpotGenerator<Beacon> spotGenerator) {
    this.beaconService = autoRangingBeaconService;
    this.spotGenerator = spotGenerator;
    this.mutableSpotSet = new MutableSpotSet();
    mutableSpotSet.setObserver(spotSetObserver);
    beaconService.addBeaconListener(beaconListener);
  }

  /**
   * Builds an ordered set from the current contents using the mutable set's own comparator.
   */
  @Override public OrderedSpotSet spots() {
    return ListBasedSpotSet.createFrom(mutableSpotSet, mutableSpotSet.comparator());
  }

  /**
   * Start and stop return whatever the beacon service reports.
   */
  @Override public boolean start() {
    return beaconService.start();
  }

  @Override public boolean stop() {
    return beaconService.stop();
  }

  @Override public void addObserver(SpotObserver listener) {
    observerAggregator.addListener(listener);
  }

  @Override public void removeObserver(SpotObserver listener) {
    observerAggregator.removeListener(listener);
  }

  /**
   * Errors live in the static TamraErrors store, which TamraInitializer.init also clears, so they
   * are not tied to this instance.
   */
  @Override
  public List<TamraError> errors() {
    return TamraErrors.errors();
  }

  @Override
  public boolean hasError() {
    return !TamraErrors.isEmpty();
  }

  @Override
  public void clearErrors() {
    TamraErrors.clear();
  }
}
