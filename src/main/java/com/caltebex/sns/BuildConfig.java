package com.caltebex.sns;

/**
 * The build's constants (a source file here: the build has no Gradle to generate it). The server list names
 * only this machine: the backend stand-in (stubs/server) listens on this port (setting: sns.server.port).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.caltebex.sns";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String[] SERVER_URL_LIST = {
            "http://127.0.0.1:" + Integer.getInteger("sns.server.port", 18080) + "/"};
    public static final boolean IS_SHOW_SHARE = true;
}
