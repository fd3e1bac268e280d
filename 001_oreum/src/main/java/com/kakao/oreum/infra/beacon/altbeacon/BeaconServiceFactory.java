/*
 * Hands out one shared, lazily filled BeaconService and starts binding to AltBeaconBridgeService
 * so it can be filled. create returns the proxy at once, and while the proxy has no delegate it
 * binds the service. When the binder is an AltBeaconConnector, it is given a listener. That
 * listener's connected callback wraps the bridge service in BeaconServiceBasedAltBeacon and
 * installs it in the proxy, which replays queued calls; its disconnected callback clears the
 * delegate.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kakao.oreum.infra.beacon.BeaconService;
import com.kakao.oreum.ox.logger.Logger;
import com.kakao.oreum.ox.logger.LoggerFactory;

public class BeaconServiceFactory {

  private static final Logger LOG = LoggerFactory.getLogger(BeaconServiceFactory.class);

  private static final LazyInitBeaconServiceProxy beaconServiceProxy = new LazyInitBeaconServiceProxy();

  private BeaconServiceFactory() {}

  public static BeaconService create(Context context) {
    // Every create call made before the connected callback fires binds again, since initialized
    // stays false until then.
    if (!beaconServiceProxy.initialized()) {
      requestAltBeaconConnector(context);
    }

    return beaconServiceProxy;
  }

  private static void requestAltBeaconConnector(Context context) {
    final Intent intent = new Intent(context.getApplicationContext(), AltBeaconBridgeService.class);
    context.bindService(intent, new AltBeaconBridgeServiceConnection(), Context.BIND_AUTO_CREATE);
  }

  private static class AltBeaconBridgeServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      if (iBinder instanceof AltBeaconConnector) {
        LOG.info("TRACE> AltBeaconBridgeServiceConnection#onServiceConnected called");
        ((AltBeaconConnector)iBinder).setConnectListener(new AltBeaconServiceConnectListener());
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {}
  }

  private static class AltBeaconServiceConnectListener implements AltBeaconConnectListener {

    @Override
    public void connected(AltBeaconBridgeService altBeaconBridgeService) {
      beaconServiceProxy.initWith(new BeaconServiceBasedAltBeacon(altBeaconBridgeService));
    }

    @Override
    public void disconnected() {
      beaconServiceProxy.deinit();
    }
  }

}
