/*
 * Stand-in for the Baidu location SDK (a device service no registry serves): only the members the
 * app calls. Fixes come from Android's LocationManager (GPS when enabled, and network), every
 * scan span, and each is reverse-geocoded with Android's Geocoder before the listeners get it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        try {
            for (String provider : providers()) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
            }
            started = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers the last known fix at once, if there is one. */
    public int requestLocation() {
        try {
            for (String provider : providers()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    deliver(location);
                    return 0;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public void stop() {
        manager.removeUpdates(updates);
        started = false;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(final Location location) {
        new Thread() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // A fix with no geocoded address is dropped and listeners hear nothing,
                    // whereas the Baidu SDK still reports a location, with an error type, when it
                    // has no address.
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    final BDLocation bdLocation = new BDLocation(addresses.get(0));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                                listener.onReceiveLocation(bdLocation);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
