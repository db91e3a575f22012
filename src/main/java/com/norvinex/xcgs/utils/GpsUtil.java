package com.norvinex.xcgs.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * Device location: whether it is switched on, and one fix through the Baidu location client.
 */
public class GpsUtil {

    /** Whether location (GPS or network positioning) is switched on. */
    public static boolean isDWGps(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Starts a client that hands the first fix to the listener and then stops; the caller keeps
     * the client to stop it if it leaves before a fix comes.
     */
    public static LocationClient locByBaidu(Context context, BDAbstractLocationListener listener) {
        LocationClient client = new LocationClient(context);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                listener.onReceiveLocation(location);
            }
        });
        client.start();
        return client;
    }
}
