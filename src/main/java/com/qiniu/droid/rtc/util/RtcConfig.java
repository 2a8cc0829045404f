/*
 * Keeps per-device media settings in a process-wide singleton, filled from a remote configuration
 * endpoint and saved to SharedPreferences. Callers must set context and preferences first.
 * FetchConfigTask then runs fetchRtcConfigToken on whatever thread executes it and raises the
 * fetching flag while the fetch runs. A successful fetch overwrites both the fields and the saved
 * values, and a failure leaves both as they were.
 */
package com.qiniu.droid.rtc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RtcConfig {

    /**
     * Exact, case-sensitive model names, matched by isSupportedDevice against Build.MODEL or the
     * override.
     */
    public static final List<String> supportedDevices
            = Arrays.asList("MI 8", "MI 5s", "MI 5s Plus", "Nexus 6P", "OE106", "OPPO R9s", "vivo X7", "BAH-W09",
            "oi118 V18 Pro", "vivo X9s Plus", "MI 5X", "LLD-AL00", "PCRM00", "S3", "MI CC 9 Meitu Edition",
            "OPPO R9s Plus", "HWI-AL00", "vivo X21i A", "vivo x9puls", "SM-G9750", "SHT-W09", "MI NOTE PRO", "vivo X20A",
            "BND-AL10", "V1913A", "MI PAD 4 PLUS", "MI PAD 4", "vivo X7Plus", "ANE-AL00", "vivoY7s", "LYA-AL00",
            "V1818CA", "Mi Note 3", "LLD-AL10", "V1901A", "vivo X6S A");

    public static final List<String> specialDevices = Arrays.asList("V1913A", "ANE-AL00");

    /**
     * Built with an anonymous HashMap subclass, and lookups are by exact model string.
     */
    public static final Map<String, Integer> alignmentMap = new HashMap<String, Integer>() {
        {
            put("SCH-I959", 16);
            put("DUK-AL20", 32);
            put("STF-AL00", 32);
        }
    };

    private static String TAG = "RTCConfigHelper";
    public static String preferencesName = "com.qiniu.droid.rtc.config";
    public static String audioSampleRateKey = "audioSampleRate";
    public static String resolutionAlignmentKey = "resolutionAlignmentForMediaCodec";
    public static String webrtcSoftAecKey = "webrtcSoftAec";
    /**
     * Private, unlike the other keys, but written into the same preferences file alongside them.
     */
    private static String openH264ModeKey = "openH264Mode";

    private static RtcConfig instance = null;

    public long lastFetchTime;
    public int audioSampleRate;
    public int resolutionAlignment;
    public boolean softAecEnabled;
    public int openH264Mode = 0;

    public Context context;
    public SharedPreferences preferences;
    public boolean fetching = false;
    public boolean ready = false;
    private String overrideModel;

    /**
     * Synchronized, so concurrent first calls share one instance. The public constructor can still
     * make separate instances, which FetchConfigTask never sees.
     */
    public static synchronized RtcConfig getInstance() {
        if (instance == null) {
            instance = new RtcConfig();
        }
        return instance;
    }

    public static final class FetchConfigTask implements Runnable {

        @Override
        public void run() {
            // Other code can read fetching to tell whether a fetch is in progress.
            RtcConfig.getInstance().fetching = true;
            RtcConfig.getInstance().fetchRtcConfigToken();
            RtcConfig.getInstance().fetching = false;
        }
    }

    public RtcConfig() {
    }

    public void fetchRtcConfigToken() {
        Logger.debug("fetchRtcConfigToken()");

        // Without a context, neither the testing flag nor the package name can be read, so the
        // fetch is skipped without a message.
        if (context == null) {
            return;
        }

        String host;
        // A boolean in a separate preferences file switches to the testing host. It defaults to
        // false, so the production host is used unless the flag was set.
        SharedPreferences testingPreferences = context.getSharedPreferences("com.qiniu.rtn.testing", Context.MODE_PRIVATE);
        boolean enabled = testingPreferences.getBoolean("QNRTCTestingEnvEnabled", false);
        if (enabled) {
            Logger.warn("using testing env.");
            host = System.getProperty("qnrtc.testing.host", "http://127.0.0.1:3002");
        } else {
            host = "https://rtc.api.example";
        }

        String configUrl = host + "/v3/config/android";
        Uri uri = Uri.parse(configUrl);
        Uri.Builder builder = uri.buildUpon();

        // Uri.Builder percent-encodes each value, so model names with spaces, such as "MI 8", are
        // sent correctly in the query.
        builder.appendQueryParameter("osVersion", Build.VERSION.RELEASE);
        builder.appendQueryParameter("brand", Build.BRAND);
        builder.appendQueryParameter("model", getDeviceModel());
        builder.appendQueryParameter("sdkVersion", "5.0.1");
        builder.appendQueryParameter("packageName", AppDeviceInfo.getPackageName(context));

        uri = builder.build();

        configUrl = uri.toString();

        if (!TextUtils.isEmpty(overrideModel))
            Logger.debug("fetchRtcConfigToken, " + configUrl);

        HttpRequest req = new HttpRequest("GET", configUrl, null);
        // A GET with no body. A null result means a timeout, an I/O error or a non-200 status, and
        // errorMessage holds the detail.
        String resp = req.send(false);
        if (resp == null) {
            Logger.warn("fetchRtcConfigToken error, " + req.errorMessage);
        } else {
            Logger.debug("fetchRtcConfigToken success, " + resp);
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // Missing keys fall back to -1, false and 0, and these defaults are stored just
                // like real values. For example, the response {"audioSampleRate":16000} sets the
                // rate to 16000 and the alignment to -1.
                audioSampleRate = jsonObject.optInt("audioSampleRate", -1);
                resolutionAlignment = jsonObject.optInt("resolutionAlignmentForMediaCodec", -1);
                softAecEnabled = jsonObject.optBoolean("enableSoftAec", false);
                openH264Mode = jsonObject.optInt("enableOpenH264", 0);
                // Set only after parsing succeeds, so it records the last successful fetch.
                lastFetchTime = System.currentTimeMillis();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(audioSampleRateKey, audioSampleRate);
                editor.putInt(resolutionAlignmentKey, resolutionAlignment);
                editor.putBoolean(webrtcSoftAecKey, softAecEnabled);
                editor.putInt(openH264ModeKey, openH264Mode);
                // apply writes asynchronously. preferences must be non-null by this point, or the
                // edit call throws.
                editor.apply();
            } catch (JSONException e) {
                Logger.warn("fetchRtcConfigToken error, " + e.getMessage());
            }
        }
    }

    public boolean isSupportedDevice() {
        String model = getDeviceModel();
        // A model not on the list still passes when the last fetched audioSampleRate is 16000.
        // Before any fetch the field is 0, so only listed models pass.
        return supportedDevices.contains(model) || isSampleRate16k();
    }

    private boolean isSampleRate16k() {
        return this.audioSampleRate == 16000;
    }

    /**
     * Depends only on Build.MANUFACTURER: it returns 32 when that equals "huawei" ignoring case,
     * and 16 otherwise.
     */
    public static int getResolutionAlignment() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            Logger.info("Resolution Alignment : 32");
            return 32;
        }
        return 16;
    }

    /**
     * A null or empty override falls back to Build.MODEL.
     */
    private String getDeviceModel() {
        return TextUtils.isEmpty(overrideModel) ? Build.MODEL : overrideModel;
    }
}
