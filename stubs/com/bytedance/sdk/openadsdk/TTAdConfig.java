// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): the SDK's
// init settings, kept as given.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public final String appId;
    public final boolean useTextureView;
    public final String appName;
    public final int titleBarTheme;
    public final boolean allowShowNotify;
    public final boolean allowShowPageWhenScreenLock;
    public final int[] directDownloadNetworkType;
    public final boolean supportMultiProcess;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        useTextureView = b.useTextureView;
        appName = b.appName;
        titleBarTheme = b.titleBarTheme;
        allowShowNotify = b.allowShowNotify;
        allowShowPageWhenScreenLock = b.allowShowPageWhenScreenLock;
        directDownloadNetworkType = b.directDownloadNetworkType;
        supportMultiProcess = b.supportMultiProcess;
    }

    public static class Builder {
        private String appId;
        private boolean useTextureView;
        private String appName;
        private int titleBarTheme;
        private boolean allowShowNotify = true;
        private boolean allowShowPageWhenScreenLock;
        private int[] directDownloadNetworkType = new int[0];
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            useTextureView = use;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
