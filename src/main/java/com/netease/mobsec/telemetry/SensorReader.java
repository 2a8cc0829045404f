/*
 * Registers one listener for the default accelerometer, orientation, gravity and light sensors and
 * keeps the latest reading of each as text for callers to poll. register fetches the sensor
 * service, stores it and attaches this object to each sensor at the normal delay. onSensorChanged
 * then overwrites the matching string on every event, and unregister detaches the listener and
 * drops the manager. Each reading stays an empty string until its sensor's first event arrives,
 * and the last values remain readable after unregistering.
 */
package com.netease.mobsec.telemetry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorReader implements SensorEventListener {
    private final Context appContext;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gravity;
    private Sensor orientation;
    private Sensor light;
    /**
     * Each reading holds the comma-joined values of its latest event, such as "0.1,9.8,0.2", or ""
     * before any event.
     */
    private String accelerometerData = "";
    private String gravityData = "";
    private String orientationData = "";
    private String lightData = "";

    public SensorReader(Context context) {
        this.appContext = context;
    }

    public void unregister() {
        SensorManager manager = this.sensorManager;
        if (manager != null) {
            manager.unregisterListener(this);
            // Clearing the reference makes a second unregister call a no-op.
            this.sensorManager = null;
        }
    }

    public boolean register() {
        SensorManager manager = (SensorManager) this.appContext.getSystemService(Context.SENSOR_SERVICE);
        // The manager is stored even when null, so unregister after a failed register does
        // nothing.
        this.sensorManager = manager;
        if (manager == null) {
            return false;
        }
        // The four sensors are requested one after another; the result is true whenever the
        // manager exists, whatever the individual registrations return.
        Sensor accelerometerSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.accelerometer = accelerometerSensor;
        this.sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Sensor orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        this.orientation = orientationSensor;
        this.sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Sensor gravitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        this.gravity = gravitySensor;
        this.sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        Sensor lightSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        this.light = lightSensor;
        this.sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        return true;
    }

    public void startListening() {
        register();
    }

    public void stopListening() {
        unregister();
    }

    // SampleCollector reads the gravity values ("gr") under this name
    public String getGyroscopeData() {
        return this.gravityData;
    }

    public String getAccelerometerData() {
        return this.accelerometerData;
    }

    public String getGravityData() {
        return this.gravityData;
    }

    public String getLightData() {
        return this.lightData;
    }

    public String getOrientationData() {
        return this.orientationData;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        // Events with no sensor attached are ignored.
        if (event.sensor != null) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // Orientation, accelerometer and gravity keep three axis values; light keeps only
                // values[0], giving strings such as "120.0".
                this.orientationData = event.values[0] + "," + event.values[1] + "," + event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.accelerometerData = event.values[0] + "," + event.values[1] + "," + event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                this.lightData = event.values[0] + "";
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                this.gravityData = event.values[0] + "," + event.values[1] + "," + event.values[2];
            }
        }
    }
}
