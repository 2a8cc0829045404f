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
    private String accelerometerData = "";
    private String gravityData = "";
    private String orientationData = "";
    private String lightData = "";

    public SensorReader(Context context) {
        this.appContext = context;
    }

    public void unregister() {
        SensorManager sensorManager2 = this.sensorManager;
        if (sensorManager2 != null) {
            sensorManager2.unregisterListener(this);
            this.sensorManager = null;
        }
    }

    public boolean register() {
        SensorManager sensorManager2 = (SensorManager) this.appContext.getSystemService("sensor");
        this.sensorManager = sensorManager2;
        if (sensorManager2 == null) {
            return false;
        }
        Sensor defaultSensor = sensorManager2.getDefaultSensor(1);
        this.accelerometer = defaultSensor;
        this.sensorManager.registerListener(this, defaultSensor, 3);
        Sensor defaultSensor2 = this.sensorManager.getDefaultSensor(3);
        this.orientation = defaultSensor2;
        this.sensorManager.registerListener(this, defaultSensor2, 3);
        Sensor defaultSensor3 = this.sensorManager.getDefaultSensor(9);
        this.gravity = defaultSensor3;
        this.sensorManager.registerListener(this, defaultSensor3, 3);
        Sensor defaultSensor4 = this.sensorManager.getDefaultSensor(5);
        this.light = defaultSensor4;
        this.sensorManager.registerListener(this, defaultSensor4, 3);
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

    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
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
