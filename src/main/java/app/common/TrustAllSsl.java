/*
 * Builds the TLS pieces that HttpClient hands to OkHttp. These are an SSLContext initialised with
 * the platform's default X509 trust manager, that context's socket factory, and the default HTTPS
 * hostname verifier. The trust manager and verifier are set when the single instance is
 * constructed. The context and factory are created on the first getSslSocketFactory call and
 * reused afterwards.
 */
package app.common;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.config.StringHelper;

public class TrustAllSsl {
    public static TrustAllSsl instance;

    public SSLContext sslContext;
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager = platformTrustManager();
    public HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    // server certificates are checked against the system trust store
    private static X509TrustManager platformTrustManager() {
        try {
            // Passing a null KeyStore makes the factory load the system's default CA certificates.
            // The first X509TrustManager it offers is used, and if there is none, construction
            // fails with IllegalStateException.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        if (sslContext == null) {
            try {
                // The protocol name comes from StringHelper. If getInstance or init throws, the
                // error is only printed and sslContext stays unset.
                sslContext = SSLContext.getInstance(StringHelper.transformPair("", ""));
                sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The factory is cached, so HttpClient's two clients receive the same SSLSocketFactory
        // object.
        if (socketFactory == null) {
            socketFactory = sslContext.getSocketFactory();
        }
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public static TrustAllSsl getInstance() {
        if (instance == null) {
            instance = new TrustAllSsl();
        }
        return instance;
    }
}
