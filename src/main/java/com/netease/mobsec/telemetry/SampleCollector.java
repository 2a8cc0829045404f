/*
 * Keeps one shared collector that samples accelerometer, gyroscope, orientation and light readings
 * from a SensorReader into a JSON array stored under the "data" key of a root object. start()
 * reads limits from SamplerConfig, replacing zeros with defaults, and schedules a Timer task that
 * adds one sample per tick until the sampling window ends. drainJson() returns the buffered JSON
 * and clears it. When collection is not running, it instead takes one reading itself. stop()
 * cancels the timer and the sensor listeners. The static running flag decides which path drainJson
 * follows.
 */
package com.netease.mobsec.telemetry;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SampleCollector {
    private static SampleCollector instance = null;
    SensorReader reader = null;
    private static Context appContext = null;
    private static SamplerConfig config = null;
    /**
     * Static flag, true from start() until stop(); it blocks a second start() and chooses the
     * drainJson branch.
     */
    private static boolean running = false;
    /**
     * After reset() this object has no "data" key until the next timer tick puts the array back
     * in.
     */
    JSONObject root = null;
    JSONArray samples = null;

    private long deadline = 0;
    /**
     * Upper bound on buffered samples, set only in start(), so it is 0 before the first start().
     */
    private int maxSamples = 0;
    private long samplePeriod = 0;
    private long timerPeriod = 0;

    private Timer timer = null;

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static SampleCollector getInstance(Context context){
        if(instance == null){
            synchronized(SampleCollector.class){
                if(instance == null){
                    instance = new SampleCollector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Swaps in a new empty array and root object, dropping every sample buffered so far.
     */
    private void reset(){
        try{
            root = null;
            samples = null;
            samples = new JSONArray();
            root = new JSONObject();
        }catch(Exception e){
        }
    }

    private SampleCollector(Context context){
        appContext = context;
        if(reader == null){
            reader = new SensorReader(appContext);
        }

        config = new SamplerConfig(context);
    }

    /**
     * Returns "" when nothing is buffered, when any reading is empty, or when any step throws,
     * since exceptions are swallowed.
     */
    public String drainJson() {
        String result = "";
        if (running) {
            if (root != null) {
                result = root.toString();
                reset();
            }
        } else {
            if(reader != null){
                reader.startListening();
            }

            try{
                JSONArray samples = root.getJSONArray("data");
                int length = samples.length();

                String acSample = reader.getAccelerometerData();
                String grSample = reader.getGyroscopeData();
                String orSample =reader.getOrientationData();
                String liSample = reader.getLightData();

                JSONObject sample = new JSONObject();

                // All four readings must be non-empty, otherwise the method returns "" and the
                // buffer is kept.
                if(acSample.length() <= 0 || grSample.length() <= 0
                    || orSample.length() <= 0 || liSample.length() <= 0){
                    return result;
                }

                sample.put("ac", acSample);
                sample.put("gr", grSample);
                sample.put("or", orSample);
                sample.put("li", liSample);
                long timestamp = System.currentTimeMillis();
                sample.put("st", timestamp);

                // a fresh reading overwrites the last stored sample
                if(samples.length() < maxSamples){
                    samples.put(length - 1, sample);
                }

                // With maxSamples 10 and a full array, slot 9 gets the fresh sample and slots 0 to
                // 8 stay as they were.
                if(samples.length() >= maxSamples){
                    samples.put(maxSamples - 1, sample);
                }

                reader.stopListening();
                result = root.toString();
                reset();
            }catch(Exception e){
            }
        }

        return result;
    }

    public void start(){
        if(running){
            return;
        }

        maxSamples = config.getMaxSampleCount();
        samplePeriod = config.getSampleDuration();
        timerPeriod = config.getSampleInterval();

        // A zero config value means the setting is unset, so the defaults give 10 samples over a
        // 300 s window at one tick per second.
        if(maxSamples == 0)
            maxSamples = 10;
        if(samplePeriod == 0)
            samplePeriod = 300000; //ms, 300s by default
        if(timerPeriod == 0)
            timerPeriod = 1000; //ms, 1000ms by default

        running = true;
        // The timer task compares the wall clock against this deadline on each tick.
        deadline = System.currentTimeMillis() + samplePeriod;

        // stop() cancels the timer and sets it to null, because a cancelled Timer cannot take new
        // tasks, so a restart builds a new one.
        if(timer == null){
            timer = new Timer();
        }

        if(reader == null){
            reader = new SensorReader(appContext);
        }

        reader.startListening();
        // Clears samples left from any earlier run before the first tick.
        reset();

        try{
            TimerTask task = new TimerTask(){
                @Override
                public void run() {

                    try{

                        // once the sampling window has elapsed, stop collecting
                        long now = System.currentTimeMillis();
                        // stop() only cancels future ticks; this tick still records its sample.
                        if(running && now > deadline){
                            stop();
                        }

                        String acSample = reader.getAccelerometerData();
                        String grSample = reader.getGyroscopeData();
                        String orSample =reader.getOrientationData();
                        String liSample = reader.getLightData();

                        JSONObject sample = new JSONObject();

                        if(acSample.length() <= 0 || grSample.length() <= 0
                                || orSample.length() <= 0 || liSample.length() <= 0){
                            return;
                        }

                        sample.put("ac", acSample);
                        sample.put("gr", grSample);
                        sample.put("or", orSample);
                        sample.put("li", liSample);
                        long timestamp = System.currentTimeMillis();
                        sample.put("st", timestamp);

                        // Below the cap the sample is appended. If that append makes the length
                        // equal to maxSamples, for example 10, the next check writes the same
                        // sample into slot 9 again, so nothing changes.
                        if(samples.length() < maxSamples){
                            samples.put(sample);
                        }

                        if(samples.length() >= maxSamples){
                            samples.put(maxSamples - 1, sample);
                        }

                        // Puts the array back into root on every tick, which restores the key
                        // after drainJson has called reset().
                        root.put("data", samples);

                    }catch(Exception e){
                    }
                }
            };
            // A delay of 0 takes the first sample at once, then one sample every timerPeriod ms.
            timer.schedule(task, 0, timerPeriod);
        }catch(Exception e){
        }
    }

    /**
     * Sets running to false, so later drainJson calls take a single reading on demand.
     */
    public void stop(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        if(reader != null){
            reader.stopListening();
        }

        running = false;
    }
}
