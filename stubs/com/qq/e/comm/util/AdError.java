// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the error the SDK's
// listeners receive.
package com.qq.e.comm.util;

public class AdError {

    /** The SDK's "no ad" code, given when a request cannot be filled. */
    public static final int NO_AD = 5004;

    private final int errorCode;

    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
