// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String appName;
    private String data;
    private boolean debug;
    private TTCustomController customController;

    String getData() {
        return data;
    }

    void setData(String data) {
        this.data = data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * titleBarTheme, allowShowNotify, directDownloadNetworkType and supportMultiProcess drop
         * their arguments in this stub; the real SDK keeps them in its config.
         */
        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
