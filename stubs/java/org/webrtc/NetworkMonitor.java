// Stand-in for org.webrtc (the WebRTC fork inside the Qiniu RTC engine, vendor SDK, not served): reports the current connection type to observers, read from
// ConnectivityManager when monitoring starts.
package org.webrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    private static final NetworkMonitor instance = new NetworkMonitor();
    private final List<NetworkObserver> observers = new ArrayList<>();
    private int monitoring;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public synchronized void addObserver(NetworkObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(NetworkObserver observer) {
        observers.remove(observer);
    }

    public void startMonitoring(Context context) {
        NetworkMonitorAutoDetect.ConnectionType type = currentType(context);
        List<NetworkObserver> copy;
        synchronized (this) {
            monitoring++;
            copy = new ArrayList<>(observers);
        }
        for (NetworkObserver observer : copy) {
            observer.onConnectionTypeChanged(type);
        }
    }

    public synchronized void stopMonitoring() {
        if (monitoring > 0 && --monitoring == 0) {
            observers.clear();
        }
    }

    private static NetworkMonitorAutoDetect.ConnectionType currentType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
            default:
                return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;
        }
    }
}
