// Stand-in for the Baidu content-feed SDK (not on Maven Central): the request parameters that the
// caller sets; the placeholder feed asks nothing of them.
package com.baidu.mobads.nativecpu;

public class CPUAdRequest {

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
