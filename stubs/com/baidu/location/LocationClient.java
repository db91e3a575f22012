// Stand-in for the Baidu location SDK's LocationClient: fixes come from Android's LocationManager.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Between start and stop, every fix of the enabled GPS and network providers reaches the listeners. */
public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix keeps the coordinates Android reports, which are WGS84. The Baidu SDK
            // reports GCJ-02 or BD-09 coordinates instead.
            BDLocation fix = new BDLocation(location);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        }
    };
    private boolean started;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** The caller holds the location permission. */
    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, fixes, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(fixes);
    }

    public boolean isStarted() {
        return started;
    }
}
