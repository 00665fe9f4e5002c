/*
 * Builds and lazily caches Retrofit instances that share one base URL, the RxJava2 call adapter
 * and matching OkHttp settings. getApi returns an ApiService backed by the decrypting Gson
 * converter, and getScalarsApi returns one backed by the scalars converter. Each builds its
 * Retrofit on first call and keeps it in a static field for later calls. Both OkHttp clients use
 * 8-second timeouts, connect without any proxy and take their SSL settings from TrustAllSsl.
 */
package app.network2;

import com.blankj.utilcode.util.GsonUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.StringHelper;

import okhttp3.OkHttpClient;

import app.common.TrustAllSsl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    /** The system property api.base.url may point the API at another server, such as a local stand-in. */
    public static final String BASE_URL = System.getProperty("api.base.url", StringHelper.transformPair("",
            ""));
    /**
     * Static, so the cached Retrofit instances are shared by every RetrofitClient and stay null
     * until getScalarsApi or getApi first runs.
     */
    public static Retrofit scalarsRetrofit = null;
    public static Retrofit encryptedRetrofit = null;
    public static RetrofitClient instance = null;

    /**
     * Creates the client on the first call and returns the same object on every later call.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RetrofitClient() {
        initGsonRetrofit();
    }

    /**
     * 初始化gson转换的retrofit
     */
    public final void initGsonRetrofit() {
        new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build();
    }

    /**
     * 初始化字符串转换的retrofit
     */
    public final void initScalarsRetrofit() {
        // The scalars converter handles String and primitive bodies, which suits getRawString,
        // while getAdConfig on this instance fails because no converter here accepts
        // AdConfigModel.
        scalarsRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build();
    }

    /**
     * 初始化加密gson的retrofit
     */
    public final void initEncryptedRetrofit() {
        // This builder registers only the encrypted factory, and that factory returns a converter
        // for every type, so every response body through this Retrofit is decrypted first.
        encryptedRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(createEncryptedClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(EncryptedGsonConverterFactory.createDefault())
                .build();
    }

    public ApiService getApi() {
        if (encryptedRetrofit == null) {
            initEncryptedRetrofit();
        }
        // create() makes a new service proxy on each call, while the underlying Retrofit and
        // OkHttp client are reused.
        return encryptedRetrofit.create(ApiService.class);
    }

    public ApiService getScalarsApi() {
        if (scalarsRetrofit == null) {
            initScalarsRetrofit();
        }
        return scalarsRetrofit.create(ApiService.class);
    }


    public final OkHttpClient createClient() {
        // createEncryptedClient uses the same 8-second read, connect and write limits, so a
        // timeout change has to be made in both methods to keep the two APIs alike.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(8, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS);
        // Returning NO_PROXY for every URI makes connections go direct whatever the system proxy
        // settings are, and the empty connectFailed leaves failures unreported to the selector.
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                Proxy proxy = Proxy.NO_PROXY;
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });

        // The socket factory, trust manager and hostname verifier all come from the single
        // TrustAllSsl instance, so its settings decide how certificates and host names are checked
        // here.
        builder.sslSocketFactory(TrustAllSsl.getInstance().getSslSocketFactory(), TrustAllSsl.getInstance().getTrustManager());
        builder.hostnameVerifier(TrustAllSsl.getInstance().getHostnameVerifier());
        return  builder.build();
    }

    /**
     * Uses the same settings as createClient but a separate builder, so the encrypted client gets
     * its own connection pool and is not shared with the scalars client.
     */
    public final OkHttpClient createEncryptedClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(8, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS);

        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                 Proxy proxy = Proxy.NO_PROXY;
                return Collections.singletonList(proxy);
            }
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The SSL setup is repeated here and must be kept in step with createClient.
        builder.sslSocketFactory(TrustAllSsl.getInstance().getSslSocketFactory(), TrustAllSsl.getInstance().getTrustManager());
        builder.hostnameVerifier(TrustAllSsl.getInstance().getHostnameVerifier());

        return  builder.build();
    }


}
