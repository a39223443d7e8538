/*
 * Forwards each hostname check to the default HttpsURLConnection verifier that was in place when
 * this class was initialised. Installing INSTANCE as the new default therefore keeps the prior
 * verification behaviour.
 */
package com.braritor.cleanmaster.attribution;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @program Describe:交给系统默认 HostnameVerifier 校验的实现
 */

public final class SystemHostnameVerifier implements HostnameVerifier {

    public final static SystemHostnameVerifier INSTANCE = new SystemHostnameVerifier();

    // 在替换全局默认值之前取得系统原有的校验器
    private final HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();

    private SystemHostnameVerifier() {}

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return delegate.verify(hostname, session);
    }
}
