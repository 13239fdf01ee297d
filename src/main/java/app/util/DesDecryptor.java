/*
 * Turns a Base64 string into text by decrypting it with DES in CBC mode with PKCS5 padding and
 * reading the bytes as UTF-8. Any failure is logged under the tag URLDecode and yields an empty
 * string.
 */
package app.util;

import android.os.Build;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.AdLogger;

public final class DesDecryptor {

    public static String decrypt(String url) {
        String originUrl = "";
        try {
            byte[] bytes;
            // java.util.Base64 exists only from API 26; older devices use the Android decoder,
            // where flag 0 is DEFAULT.
            if (Build.VERSION.SDK_INT >= 26) {
                bytes = Base64.getDecoder().decode(url);
            } else {
                bytes = android.util.Base64.decode(url, 0);
            }
            SecretKeySpec secretKey = new SecretKeySpec(("" ).getBytes("UTF-8"), "DES");
            Cipher ecipher = Cipher.getInstance("DES/CBC/PKCS5PADDING");
            IvParameterSpec iv = new IvParameterSpec(("" ).getBytes("UTF-8"));
            ecipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] decrypted = ecipher.doFinal(bytes);
            originUrl = new String(decrypted, "UTF-8");
        } catch (Exception e) {
            AdLogger.logTagged("URLDecode", e.getMessage());
        }
        return originUrl;
    }
}
