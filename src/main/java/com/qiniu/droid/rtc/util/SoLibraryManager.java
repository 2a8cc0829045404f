/*
 * Maps the native library kinds to library names and loads them, reporting success as a boolean
 * instead of throwing. The single instance is created lazily by the JVM the first time
 * InstanceHolder is used.
 */
package com.qiniu.droid.rtc.util;

public final class SoLibraryManager {

    public static final class InstanceHolder {
        public static final SoLibraryManager instance = new SoLibraryManager();
    }

    public enum SoType {
        PL_SO_TYPE_BEAUTY,
        PL_SO_TYPE_AMIX
    }

    private SoLibraryManager() {
    }

    private String beautyLibName = "qndroid_beauty";
    private String amixLibName = "qndroid_amix";


    /**
     * A null type throws NullPointerException from the switch, not the IllegalArgumentException in
     * the default branch.
     */
    public String getLibName(SoType type) {
        String ret = null;
        switch (type) {
            case PL_SO_TYPE_BEAUTY:
                ret = beautyLibName;
                break;
            case PL_SO_TYPE_AMIX:
                ret = amixLibName;
                break;
            default:
                throw new IllegalArgumentException("cannot support the so type:" + type);
        }

        return ret;
    }



    public boolean loadAmixLibrary() {
        return loadLibrary(getLibName(SoType.PL_SO_TYPE_AMIX));
    }


    public static boolean loadLibrary(String name) {
        boolean ret = false;
        if (name != null) {
            try {
                // A name that contains a slash is treated as a file path for System.load. A plain
                // name such as "qndroid_amix" goes to System.loadLibrary, which on Android maps it
                // to libqndroid_amix.so.
                if (name.contains("/")) {
                    System.load(name);
                } else {
                    System.loadLibrary(name);
                }
                ret = true;
            } catch (UnsatisfiedLinkError e) {
                Logger.error("Load error:" + e.getMessage());
            }
        }

        return ret;
    }
}
