/*
 * Decrypts a Base64 AES-CBC payload with PKCS5 padding, using one key fixed at class load and an
 * IV given per call; both are turned into bytes as UTF-8.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.StringHelper;

/** Decrypts the encrypted API's answers: Base64 AES/CBC text with the 16-character IV sent before it. */
public final class AesCrypto {
    private static final String KEY = StringHelper.transformPair("", "");

    private AesCrypto() {
    }

    public static String decrypt(String cipherText, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must encode to 16, 24 or 32 bytes and the IV to 16, or init throws; a wrong key
        // or IV shows up as an exception from doFinal or as garbled text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
