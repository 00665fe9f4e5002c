/*
 * Supplies Retrofit converters: request values go out as the text of their toString(), and each
 * response is read as a 16-character IV followed by ciphertext, decrypted with AesCrypto and then
 * parsed by a Gson TypeAdapter for the target type. The factory holds one Gson instance.
 * requestBodyConverter and responseBodyConverter each look up an adapter for the declared type.
 * The decrypting converter is a non-static inner class, so it reaches back to the enclosing
 * factory's Gson to open its JsonReader.
 */
package app.network2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.config.StringHelper;

import crypto.AesCrypto;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EncryptedGsonConverterFactory extends Converter.Factory {
    static {
        StringHelper.transformPair("", "");
    }

    public static EncryptedGsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static EncryptedGsonConverterFactory create(Gson gson) {
        return new EncryptedGsonConverterFactory(gson);
    }

    public final Gson gson;

    /**
     * Rejects a null Gson at construction, so every converter built later can rely on the field
     * being set.
     */
    public EncryptedGsonConverterFactory(Gson gson) {
        if (gson == null)
            throw new NullPointerException(StringHelper.transformPair("", ""));
        this.gson = gson;
    }

    /* 转化gson 类型 */
    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(@NonNull Type type,
                                                          @NonNull Annotation[] parameterAnnotations,
                                                          @NonNull Annotation[] methodAnnotations,
                                                          @NonNull Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

        return new PlainTextRequestBodyConverter<>(gson, adapter);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(@NonNull Type type,
                                                            @NonNull Annotation[] annotations,
                                                            @NonNull Retrofit retrofit) {
        // Resolves the adapter for the method's declared response type, such as AdConfigModel for
        // getAdConfig, so the decrypted JSON is read straight into that class.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DecryptingResponseBodyConverter<>(gson, adapter);
    }

    /* 请求体以纯文本发送 */
    public static class PlainTextRequestBodyConverter<T> implements Converter<T, RequestBody> {
        static {
            MediaType.parse(StringHelper.transformPair("",
                    ""));
        }

        public PlainTextRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {

        }

        @Override
        public RequestBody convert(@NonNull T value) throws IOException {
            // The body is the value's toString() text under the media type built from
            // StringHelper, so a String argument is sent unchanged.
            return RequestBody.create(MediaType.parse(StringHelper.transformPair("",
                    "")), value.toString());
        }
    }

    /**
     * Static accessor that the inner converter calls with EncryptedGsonConverterFactory.this to
     * reach the enclosing factory's Gson.
     */
    public static Gson getGson(EncryptedGsonConverterFactory factory) {
        return factory.gson;
    }

    public class DecryptingResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final TypeAdapter<T> adapter;

        public DecryptingResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(@NonNull ResponseBody value) throws IOException {
            // string() reads the whole body into memory and consumes it, so it cannot be read a
            // second time.
            String result = value.string();
            // A body shorter than 16 characters makes substring throw
            // StringIndexOutOfBoundsException before decryption, and that exception is not wrapped
            // as an IOException.
            int length = result.length();
            // 前16个字符为 iv，其余为密文
            String iv = result.substring(0, 16);
            // For a 40-character body, characters 0 to 15 become the IV and the remaining 24
            // characters are handed to decrypt as ciphertext.
            String jsonStr = result.substring(16, length);
            String decrypted = null;
            try {
                // Any decryption failure is rethrown as an IOException, so Retrofit reports it as
                // a failed call rather than a crash in the converter.
                decrypted = "" + AesCrypto.decrypt(jsonStr, iv);
            } catch (Exception e) {
                throw new IOException(e);
            }
            Reader reader = stringToReader(decrypted);
            JsonReader jsonReader = getGson(EncryptedGsonConverterFactory.this).newJsonReader(reader);
            try {
                // The adapter consumes the whole stream before the finally block closes both
                // readers, and malformed JSON propagates from here as thrown.
                return adapter.read(jsonReader);
            } finally {
                reader.close();
                jsonReader.close();
            }
        }

        public final Reader stringToReader(String decrypted) {
            return new StringReader(decrypted);
        }

    }
}
