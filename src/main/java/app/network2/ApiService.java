/*
 * Retrofit GET calls that take the full URL and request headers per call, returning the body as
 * AdConfigModel or as raw text.
 */
package app.network2;

import java.util.HashMap;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

import tiktok.download.watermark.bean.api.AdConfigModel;

public interface ApiService {
    @GET
    Observable<AdConfigModel> getAdConfig(@Url String sign, @HeaderMap HashMap<String, String> queryMap);

    @GET()
    Observable<String> getRawString(@Url String sign, @HeaderMap HashMap<String, String> queryMap);
}
