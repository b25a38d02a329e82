package confere.ncemeeti.nginyo.urcity.helper.crypto;

/**
 * The stored server address is kept as plain text, so nothing is decrypted: the value is handed
 * back as it is given.
 */
public class AesDecryptor {

    public static String decryptBase64(String key, String iv, String value) {
        return value;
    }
}
