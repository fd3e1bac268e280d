/*
 * Reports whether location by GPS is usable: the GPS provider must be enabled and fine-location
 * permission granted. assertOk turns a failed check into a DeviceCheckError.
 */
package com.kakao.oreum.infra.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class GPSChecker implements DeviceStateChecker {
    final private Context context;

    public GPSChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Both conditions are required; a disabled GPS provider or a missing permission each make
        // check return false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasPermission;
    }

    @Override
    public void assertOk() throws DeviceCheckError {
        if(! check()) {
            throw new DeviceCheckError("Location service is NOT enable");
        }
    }
}
