/*
 * Both methods return key unchanged and never read salt; one just delegates to the other.
 */
package crypto;

/** Turns a hidden key and salt into the value they stand for: hands the hidden key back as it is. */
public final class ValueDecryptor {
    public static String decrypt(String key, String salt) {
        return key;
    }

    public static String deobfuscate(String key, String salt) {
        return decrypt(key, salt);
    }
}
