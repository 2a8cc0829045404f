// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served): a device. start() reports the last
// known location of Android's LocationManager; when there is none, the location set in the SharedPreferences file
// "location_setting" (keys "latitude" and "longitude", decimal degrees as strings); when neither exists, a failed
// result (TypeCriteriaException, coordinates Double.MIN_VALUE). With a scan span of 1000 ms or more it then reports
// each update LocationManager delivers until stop(). Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.goldze.mvvmhabit.utils.KLog;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final String SETTING_FILE = "location_setting";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatch(fromAndroid(location));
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
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(() -> {
            if (!started) {
                return;
            }
            dispatch(currentLocation());
            if (option.scanSpan >= 1000) {
                requestUpdates();
            }
        });
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    private BDLocation currentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    KLog.w(TAG, "no location permission for " + provider);
                }
            }
        }
        if (best != null) {
            return fromAndroid(best);
        }
        SharedPreferences setting = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        BDLocation result = new BDLocation();
        result.setCoorType(option.coorType);
        try {
            String latitude = setting.getString("latitude", null);
            String longitude = setting.getString("longitude", null);
            if (latitude != null && longitude != null) {
                result.setLatitude(Double.parseDouble(latitude));
                result.setLongitude(Double.parseDouble(longitude));
                result.setLocType(BDLocation.TypeNetWorkLocation);
            }
        } catch (NumberFormatException e) {
            KLog.w(TAG, "bad location setting: " + e.getMessage());
        }
        return result;
    }

    private void requestUpdates() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                KLog.w(TAG, "no updates from " + provider + ": " + e.getMessage());
            }
        }
    }

    private BDLocation fromAndroid(Location location) {
        BDLocation result = new BDLocation();
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setRadius(location.getAccuracy());
        // Android reports WGS-84 coordinates and the stand-in does not convert them
        result.setCoorType("wgs84");
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        return result;
    }

    private void dispatch(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
                listener.onLocDiagnosticMessage(location.getLocType(), 9, "no location from the device or the setting");
            }
        }
    }
}
