// Stand-in for RongCloud Push (vendor SDK, not served): which vendor push channels the app enables.
package io.rong.push.pushconfig;

public class PushConfig {
    private boolean hwPush;
    private String miAppId;
    private String miAppKey;
    private String meizuAppId;
    private String meizuAppKey;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableHWPush(boolean enable) {
            config.hwPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            config.meizuAppId = appId;
            config.meizuAppKey = appKey;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
