/*
 * Passes client and server certificate checks, and the accepted-issuer list, to the platform's
 * default X509TrustManager. The constructor initialises a TrustManagerFactory of the default
 * algorithm with a null KeyStore, which selects the system trust store. It keeps the first
 * X509TrustManager that the factory returns.
 */
package com.braritor.cleanmaster.attribution;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @program Describe:交给系统默认 X509TrustManager 校验证书的实现
 */

class SystemTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    SystemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Without an X509 manager there is nothing to delegate to, so construction fails.
        // AttributionManager's constructor catches this before changing either HTTPS default.
        if (found == null) {
            throw new IllegalStateException("No default X509TrustManager");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    /*
    获取可以接收的发行人证书集合
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
