/*
 * Sets up the SDK once. init stores the SDK variables, then runs a chain on the application
 * context: device checks, registering server-backed entity loaders, creating the shared beacon
 * service, and creating the shared Tamra. Each step's result feeds the next, and failures go to
 * the TamraErrors handler. Success is judged by whether both holders are populated. The
 * Initializer itself is created lazily through a nested holder class.
 */
package com.kakao.oreum.tamra;

import android.content.Context;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.collection.Lists;
import com.kakao.oreum.dotz.function.Consumer;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.infra.device.BluetoothChecker;
import com.kakao.oreum.infra.device.DeviceCheckError;
import com.kakao.oreum.infra.device.DeviceStateChecker;
import com.kakao.oreum.infra.device.GPSChecker;
import com.kakao.oreum.infra.device.NetworkChecker;
import com.kakao.oreum.tamra.api.OreumApiClient;
import com.kakao.oreum.tamra.api.OreumApiClientImpl;
import com.kakao.oreum.tamra.beacon.AutoRangingBeaconService;
import com.kakao.oreum.tamra.beacon.impl.AutoRangingBeaconServiceProvider;
import com.kakao.oreum.tamra.data.BeaconEntity;
import com.kakao.oreum.tamra.data.DataEntities;
import com.kakao.oreum.tamra.data.RegionEntity;
import com.kakao.oreum.tamra.data.beacon.JsonApiBeaconEntityLoader;
import com.kakao.oreum.tamra.data.region.JsonApiRegionEntitiyLoader;
import com.kakao.oreum.tamra.error.TamraErrors;
import com.kakao.oreum.tamra.exception.TamraInitializeException;
import com.kakao.oreum.tamra.fixture.SDK;
import com.kakao.oreum.utils.Logger;

import java.util.List;

import javax.inject.Provider;

public final class TamraInitializer {

  /**
   * Class loading creates the Initializer on the first access to SINGLETON, and only once.
   */
  private static class LazyHolder {
    private static final Initializer SINGLETON = new Initializer();
  }

  private static class Initializer {
    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Checks Bluetooth, network and GPS in that order. A failing check's DeviceCheckError is
     * wrapped in TamraInitializeException. The context is returned unchanged so the next step
     * receives it.
     */
    private final Function<Context, Context> checkDvice = new Function<Context, Context>() {
      @Override public Context apply(final Context context) {

        List<DeviceStateChecker> checkers = Lists.<DeviceStateChecker>arrayList(
                new BluetoothChecker(context),
                new NetworkChecker(context),
                new GPSChecker(context)
        );

        Dot.iterable(checkers).forEach(new Consumer<DeviceStateChecker>() {
          @Override public void accept(DeviceStateChecker deviceStateChecker) {
            try {
              deviceStateChecker.assertOk();
            } catch (DeviceCheckError deviceCheckError) {
              throw new TamraInitializeException(deviceCheckError);
            }
          }
        });
        return context;
      }
    };

    /**
     * Both loaders share one API client, so they share its cached authentication.
     */
    private final Function<Context, Context> loadDataEntities = new Function<Context, Context>() {
      @Override public Context apply(Context context) {
        OreumApiClient oreumApiClient = new OreumApiClientImpl();
        DataEntities.registerLoader(RegionEntity.class, new JsonApiRegionEntitiyLoader(oreumApiClient));
        DataEntities.registerLoader(BeaconEntity.class, new JsonApiBeaconEntityLoader(oreumApiClient));
        return context;
      }
    };

    /**
     * An anonymous Holder subclass gives access to setSingleton. The service is created only if
     * the holder is empty, so a repeated init reuses the existing service.
     */
    private final Function<Context, AutoRangingBeaconService> createBeaconService = new Function<Context, AutoRangingBeaconService>() {
      @Override public AutoRangingBeaconService apply(Context context) {
        return new AutoRangingBeaconService.Holder() {
          AutoRangingBeaconService init(Context context) {
            if (!initialized()) {
              setSingleton(new AutoRangingBeaconServiceProvider(context).get());
            }
            return get();
          }
        }.init(context);
      }
    };

    /**
     * Same pattern for Tamra; it gets its own OreumApiClientImpl, separate from the loaders'
     * client, and therefore authenticates separately.
     */
    private final Function<AutoRangingBeaconService, Tamra> initTamra = new Function<AutoRangingBeaconService, Tamra>() {
      @Override public Tamra apply(AutoRangingBeaconService beaconService) {
        return new Tamra.Holder() {
          Tamra init(AutoRangingBeaconService service) {
            if (!initialized()) {
              Provider<Tamra> tamraProvider = new TamraProvider(service, new OreumApiClientImpl());
              setSinglton(tamraProvider.get());
            }
            return get();
          }
        }.init(beaconService);
      }
    };

    /**
     * The result comes from initialized(), not from this run's chain. It is true whenever both
     * holders are set, even from an earlier call, while any errors from this run stay in
     * TamraErrors.
     */
    public boolean init(Context context, String username, String appkey) {

      // Clearing first means errors() afterwards reflects only this attempt.
      TamraErrors.clear();
      // This sets the default handler for Dot functions in general, so other Dot pipelines also
      // report into TamraErrors.
      Dot.Func.setDefautErrorHandler(TamraErrors.errorHandler());
      SDK.initVars(context, username, appkey, "https://api-server.example:8080");

      Dot.Func.function(checkDvice)
              .andThen(loadDataEntities)
              .andThen(createBeaconService)
              .andThen(initTamra)
              .errorHandler(TamraErrors.errorHandler())
              .execute(context);

      return TamraInitializer.initialized();
    }

  }

  private TamraInitializer() {
  }

  public static boolean init(Context context, String username, String appkey) {
    // The application context is passed so the long-lived singletons do not keep a short-lived
    // Context such as an Activity.
    return LazyHolder.SINGLETON.init(context.getApplicationContext(), username, appkey);
  }

  /**
   * Both the beacon service holder and the Tamra holder must be populated.
   */
  public static boolean initialized() {
    return AutoRangingBeaconService.Holder.get() != null &&
            Tamra.Holder.get() != null;
  }
}
