// Stand-in for the outside helper that decodes the AI-art server's payloads (not served): the
// reverse of com.s.Se (DES/CBC, Base64, key and IV from unidream.des.key / unidream.des.iv).
package com.prilaren.feedback.crypto;

import com.s.Se;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

public final class DesDecryptor {
    private DesDecryptor() {
    }

    /** Returns the plain text, or null when data is absent or not in this form. */
    public static String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Se.cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
