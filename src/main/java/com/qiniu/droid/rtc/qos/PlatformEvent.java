/*
 * Holds plain value objects for quality-of-service events: API calls, SDK errors, network type,
 * device changes and base device and app info. An enum names these event kinds. Each event class
 * fills its fields in its constructor and exposes them only through getters, so the objects act as
 * read-only records once built. EventBaseInfo reads a persistent device identifier from the
 * "rtc_qos" shared preferences and creates it on first use. For that it needs RendererHelper to
 * supply a context before any instance is built.
 */
package com.qiniu.droid.rtc.qos;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiniu.droid.rtc.core.RendererHelper;
import com.qiniu.droid.rtc.util.AppDeviceInfo;

import java.util.Random;

import org.webrtc.NetworkMonitorAutoDetect.ConnectionType;

public class PlatformEvent {

    /**
     * Records the called API as the enum constant's name() text, so renaming a constant changes
     * the recorded value. The numbered comments beside the constants start at 1, one above each
     * constant's ordinal().
     */
    public static class EventAPIFired {
        public enum API {
            StopCapture,                              //1
            SwitchCamera,                             //2
            TurnLightOn,                              //3
            TurnLightOff,                             //4
            SetManualFocus,                           //5
            SetExposureCompensation,                  //6
            GetMaxExposureCompensation,               //7
            GetMinExposureCompensation,               //8
            SetZoom,                                  //9
            GetSupportZooms,                          //10
            SetMirror,                                //11
            SetPreviewEnabled,                        //12
            SetBeauty,                                //13
            PushImage,                                //14
            SetWaterMark,                             //15

            SetCameraEventListener,                   //16

            Play,                                     //17
            SetVideoFrameListener,                    //18
            PushVideoFrame,                           //19

            RequestPermission,                        //20
            IsScreenCaptureSupported,                 //21
            CheckActivityResult,                      //22

            CreateAudioMixer,                         //23

            SetMicrophoneEventListener,               //24
            SetVolume,                                //25
            GetVolumeLevel,                           //26
            SetAudioFrameListener,                    //27
            PushAudioFrame,                           //28

            AudioMixerStart,                          //29
            AudioMixerStop,                           //30
            AudioMixerResume,                         //31
            AudioMixerPause,                          //32
            AudioMixerGetDuration,                    //33
            AudioMixerGetCurrentPosition,             //34
            AudioMixerSeekTo,                         //35
            AudioMixerSetMixingVolume,                //36
            AudioMixerSetPlayingVolume,               //37

            SetAudioRouteToSpeakerphone,              //38
            SetSpeakerphoneMuted,                     //39
            SetLogFileEnabled,                        //40
            SetLogFileMaxCount,                       //41
        }

        String name;

        String parameters;

        String getAPIName() {
            return name;
        }

        String getParameters() {
            return parameters;
        }

        /**
         * With this constructor parameters stays null, so getParameters returns null.
         */
        public EventAPIFired(API api) {
            name = api.name();
        }

        public EventAPIFired(API api, String parameters) {
            name = api.name();
            this.parameters = parameters;
        }
    }

    public static class EventSDKError {
        int errorCode;

        String errorMsg;

        int getErrorCode() {
            return errorCode;
        }

        String getErrorMessage() {
            return errorMsg;
        }

        public EventSDKError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    public static class EventNetworkType {
        int networkType;

        String networkName;

        int getNetworkType() {
            return networkType;
        }

        String getNetworkName() {
            return networkName;
        }

        /**
         * Ranks a connection: ethernet 3, wifi 2, 5G or 4G 1, and 3G, 2G or unknown cellular 0. A
         * null input or any type not listed here gives -1. For example, CONNECTION_4G falls into
         * the second else-if branch and returns 1.
         */
        static int connectionType2QoS(ConnectionType current) {
            if (current == null) {
                return -1;
            }
            if (current.equals(ConnectionType.CONNECTION_ETHERNET)) {
                return 3;
            } else if (current.equals(ConnectionType.CONNECTION_WIFI)) {
                return 2;
            } else if (current.equals(ConnectionType.CONNECTION_5G)
                    || current.equals(ConnectionType.CONNECTION_4G)) {
                return 1;
            } else if (current.equals(ConnectionType.CONNECTION_3G)
                    || current.equals(ConnectionType.CONNECTION_2G)
                    || current.equals(ConnectionType.CONNECTION_UNKNOWN_CELLULAR)) {
                return 0;
            }
            return -1;
        }

        public EventNetworkType(ConnectionType current) {
            this.networkType = connectionType2QoS(current);
            // A null connection is recorded with name "NONE" and type -1, so both fields always
            // have a value.
            this.networkName = current != null ? current.name() : "NONE";
        }
    }

    public static class EventBaseInfo {
        String deviceId;

        String deviceModel;

        String osPlatform;

        String osVersion;

        String sdkVersion;

        /**
         * Field initializers run before the constructor body, so RendererHelper.getContext() must
         * already return a usable context when an EventBaseInfo is created.
         */
        String appVersion = AppDeviceInfo.getAppVersion(RendererHelper.getContext());

        String bundleId = AppDeviceInfo.getBundleId(RendererHelper.getContext());

        String componentsVersion;

        public String getAppVersion() {
            return appVersion;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getOsPlatform() {
            return osPlatform;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getComponentsVersion() {
            return componentsVersion;
        }

        /**
         * The device id is read from the "SDK_ID" preference. If it is absent, the id is built by
         * joining the current milliseconds with a random number from 0 to 998 and is then saved
         * with apply(), which writes to disk in the background. For example, 1000 ms and 42 give
         * "100042". The random part is not zero-padded, so id length varies. Every later
         * construction reuses the stored value.
         */
        public EventBaseInfo() {
            SharedPreferences sp = RendererHelper.getContext().getSharedPreferences("rtc_qos", Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            String sdkId = sp.getString("SDK_ID", null);
            if (sdkId == null) {
                Random random = new Random();
                sdkId = System.currentTimeMillis() + "" + random.nextInt(999);
                et.putString("SDK_ID", sdkId);
                et.apply();
            }
            this.deviceId = sdkId;
            this.deviceModel = AppDeviceInfo.getDeviceModel();
            this.osPlatform = "Android";
            this.osVersion = AppDeviceInfo.getOsVersion();
            this.sdkVersion = "5.0.1";
            this.componentsVersion = "WebRTC-cc969f3e8aab;QNDroidRTC-74f09691";
        }
    }

    public static class EventDeviceChanged {
        int deviceType;

        String description;

        int getDeviceType() {
            return deviceType;
        }

        String getDescription() {
            return description;
        }

        /**
         * CAMERA and MICROPHONE are the deviceType values; the constructor stores any int without
         * checking it against them.
         */
        public static final int CAMERA = 0;

        public static final int MICROPHONE = 1;

        public EventDeviceChanged(int deviceType, String description) {
            this.deviceType = deviceType;
            this.description = description;
        }
    }

    /**
     * Event kinds. The trailing comments give each constant's ordinal(), so reordering the
     * constants changes those indices.
     */
    public enum PlatformEventType {

        BaseInfo,       // index 0

        DeviceChanged,  // index 1

        NetworkType,    // index 2

        SDKError,       // index 3

        APIFired,       // index 4

    }

}
