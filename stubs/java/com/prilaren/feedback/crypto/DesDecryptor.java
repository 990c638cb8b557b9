// Stand-in for the maker's SDK helper that opens DES-encrypted server payloads (not served). It
// uses the app's own DES scheme (DesCipher: DES/CBC/PKCS7, Base64) with KEY, which the stand-in
// AI art server uses to encrypt the token it returns.
package com.prilaren.feedback.crypto;

import prilaren.com.nft.codec.DesCipher;

public final class DesDecryptor {
    public static final String KEY = "udToken8";

    private DesDecryptor() {
    }

    public static String decrypt(String data) {
        return DesCipher.decrypt(data, KEY);
    }
}
