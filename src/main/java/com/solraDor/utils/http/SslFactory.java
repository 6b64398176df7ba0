/*
 * Builds the SSLSocketFactory and matching X509TrustManager that OkHttp needs for TLS.
 * createSslConfig loads optional trusted certificates into an in-memory key store and an optional
 * BKS client key store, then initialises a TLS context with them. When certificates are given,
 * trust checks go through CompositeTrustManager, which tries the platform's default trust first
 * and the given certificates second; otherwise the platform default is used alone. The same trust
 * manager instance is returned in SslConfig alongside the socket factory, so the two agree.
 */
package com.solraDor.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslFactory {

    /**
     * Any argument may be null. No certificates means platform trust only, and a null bksFile or
     * password means no client key managers. Both loaders catch their own errors and return null,
     * so a bad certificate or key store falls back to those defaults instead of failing here.
     */
    public static SslConfig createSslConfig(InputStream[] certificates,
            InputStream bksFile, String password) {
        SslConfig config = new SslConfig();
        try {
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            KeyManager[] keyManagers = loadKeyManagers(bksFile,
                    password);
    
            SSLContext sslContext = SSLContext.getInstance("TLS");
    
            X509TrustManager trustManagerWrapper = null;
            if (trustManagers != null) {
                trustManagerWrapper = new CompositeTrustManager(
                                findX509TrustManager(trustManagers));
            } else {
                TrustManagerFactory factory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManagerWrapper = findX509TrustManager(factory.getTrustManagers());
            }
    
            // Null key managers mean the context presents no client certificate. The null
            // SecureRandom lets the provider choose its default source.
            sslContext.init(keyManagers, new TrustManager[] { trustManagerWrapper},
                    null);
    
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManagerWrapper;
    
            return config;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream bksFile,
            String password) {
        // Both values are needed, because the password opens the key store and also unlocks the
        // keys inside it.
        if (bksFile == null || password == null)
            return null;
        KeyStore clientKeyStore = null;
        KeyManagerFactory factory = null;
        try {
            clientKeyStore = KeyStore.getInstance("BKS");
            // The stream is read but not closed here, so the caller keeps ownership of bksFile.
            clientKeyStore.load(bksFile, password.toCharArray());
            factory = KeyManagerFactory.getInstance(KeyManagerFactory
                    .getDefaultAlgorithm());
            factory.init(clientKeyStore, password.toCharArray());
            return factory.getKeyManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static TrustManager[] loadTrustManagers(
            InputStream... certificates) {

        // Each certificate stream is closed after its certificate is read. The certificates are
        // stored under the aliases "0", "1" and so on, in array order.
        if (certificates == null || certificates.length <= 0)
            return null;

        try {
            CertificateFactory cFactory = CertificateFactory.getInstance("X.509");
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; setCertificateEntry would throw on a
            // key store that has not been loaded.
            keystore.load(null);

            int index = 0;
            for (InputStream is : certificates) {
                String certificateAlias = Integer.toString(index++);
                keystore.setCertificateEntry(certificateAlias,
                        cFactory.generateCertificate(is));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }

            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keystore);

            return factory.getTrustManagers();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts a server chain if either the platform's trust store or the supplied certificates
     * accept it.
     */
    private static class CompositeTrustManager implements X509TrustManager {
        private X509TrustManager systemTrustManager;
        private X509TrustManager fallbackTrustManager;

        public CompositeTrustManager(X509TrustManager fallbackTrustManager) throws NoSuchAlgorithmException,
                KeyStoreException {
        	TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        	factory.init((KeyStore) null);
            
        	// Built from the platform default key store, the same source createSslConfig uses when
        	// no certificates are given.
        	systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.fallbackTrustManager = fallbackTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // We should not encounter a clientauth request with this manager
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // If the fallback also rejects the chain, its CertificateException is the one that is
            // thrown.
            try {
                // Try with the OS version
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // Try with our custom certificate
                fallbackTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers.
            return new X509Certificate[0];
        }
    }

	/**
	 * Returns the first X509TrustManager in the array, or null if there is none.
	 */
	private static X509TrustManager findX509TrustManager(TrustManager[] tms) {
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        return null;
    }

    /**
     * Filled in by createSslConfig; HttpClient passes both fields together to OkHttp's
     * sslSocketFactory.
     */
    public static class SslConfig {

        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
