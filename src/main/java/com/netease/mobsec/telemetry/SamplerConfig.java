package com.netease.mobsec.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sampling settings for SampleCollector, read from the SharedPreferences file "sampler_config". A value of 0 (also
 * when unset) lets SampleCollector use its default: 10 samples, a 300000 ms window, one sample each 1000 ms.
 */
public class SamplerConfig {
    private final SharedPreferences prefs;

    public SamplerConfig(Context context) {
        this.prefs = context.getSharedPreferences("sampler_config", Context.MODE_PRIVATE);
    }

    public int getMaxSampleCount() {
        return prefs.getInt("maxSampleCount", 0);
    }

    public long getSampleDuration() {
        return prefs.getLong("sampleDuration", 0);
    }

    public long getSampleInterval() {
        return prefs.getLong("sampleInterval", 0);
    }
}
