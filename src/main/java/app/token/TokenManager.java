/*
 * Keeps process-wide token state and starts token fetching on the shared IO handler. code tracks
 * progress: 504 initially, 102 once a TokenTask is posted, 200 after RequestTask handles a result,
 * and 500 after retries run out. buildRequestBody packs the current token and code into
 * Base64-encoded JSON. getToken fills an empty token from the library lookup.
 */
package app.token;

import app.callback.ResultCallback;
import app.executor.IoHandlerProvider;

import android.content.Context;
import android.text.TextUtils;

import com.pgl.ssdk.ces.a;

import org.json.JSONObject;

public class TokenManager {

    public static String token = "";
    public static int code = 504;
    public static String requestUrl;
    public static Context context;

    public static void init(Context ctx, String url, ResultCallback callback){
        // Keeps the first context; later calls do not replace it.
        if (context == null) {
            context = ctx;
        }

        // Skips starting while a fetch is pending or after success. Codes 504 and 500 fall through
        // and start a new fetch.
        if (code == 102 || code == 202) {
            return;
        }
        if (code == 200) {
            return;
        }

        System.currentTimeMillis();

        requestUrl = url;

        // Set before posting, so a later init call made after this point returns early.
        code = 102;
        IoHandlerProvider.getInstance().getHandler().post(new TokenTask(ctx, callback));

    }

    public static void retry() {
        if (context != null) {
            code = 102;
            // Starts a fetch without checking code and passes no callback. It does nothing until a
            // context has been stored.
            IoHandlerProvider.getInstance().getHandler().post(new TokenTask(context, null));
        }
    }

    public static String buildRequestBody() {
        String httpData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("os", "Android");
            jsonObject.put("version", "1.0.0.1-rc.1");

            // With no stored token, falls back to the library lookup. If that throws, an empty
            // token_id is sent.
            if (token != null && token.length() > 0) {
                jsonObject.put("token_id", token);
            } else {
                try {
                    jsonObject.put("token_id", a.meta(303, context, null));
                } catch (Throwable err) {
                    jsonObject.put("token_id", "");
                }
            }

            jsonObject.put("code", code);
            // NO_WRAP: the result has no line breaks.
            httpData = android.util.Base64.encodeToString(jsonObject.toString().getBytes(), android.util.Base64.NO_WRAP);
        } catch (Throwable e) {

        }
        // Any exception while building returns the empty string.
        return httpData;
    }

    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            // The result is cast to String, so a non-String result throws ClassCastException. A
            // null result leaves token null, and the lookup runs again on the next call.
            token = (String) a.meta(303, context, null);
        }
        return token;
    }

}
