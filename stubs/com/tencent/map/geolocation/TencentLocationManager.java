/*
 * Stand-in for the Tencent location service, whose SDK works through native libraries and a
 * component loaded at run time, which cannot run here. A single request answers once, on the given
 * looper, with the device's network fix and the first address line that Geocoder gives for it.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class TencentLocationManager {
    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_FIX = 1;

    private static TencentLocationManager sInstance;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    /** The stand-in takes no request settings. */
    public int requestSingleFreshLocation(Object request, final TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (fix == null) {
                    listener.onLocationChanged(null, ERROR_NO_FIX, "no network fix");
                } else {
                    listener.onLocationChanged(new TencentLocation(fix.getLatitude(), fix.getLongitude(), addressOf(fix)), ERROR_OK, "ok");
                }
            }
        });
        return ERROR_OK;
    }

    private String addressOf(Location fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no address: the fix is answered without one
        }
        return "";
    }
}
