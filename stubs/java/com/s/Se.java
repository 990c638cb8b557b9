// Stand-in for the AI-art API's request-encoding helper (outside code, not served), under the name
// the code uses: DES/CBC over UTF-8, Base64 without line breaks, key and IV from the settings
// unidream.des.key / unidream.des.iv (8 bytes each). DesDecryptor reverses it.
package com.s;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class Se {
    private Se() {
    }

    /** Encodes a request body. */
    public static String e(String body) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Encodes the auth token for the X-Auth-Token header; an absent token goes as "". */
    public static String et(String token) {
        return e(token == null ? "" : token);
    }

    public static Cipher cipher(int mode) throws Exception {
        byte[] key = System.getProperty("unidream.des.key", "udKey#01").getBytes(StandardCharsets.UTF_8);
        byte[] iv = System.getProperty("unidream.des.iv", "udIv#001").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(iv, 0, 8));
        return cipher;
    }
}
