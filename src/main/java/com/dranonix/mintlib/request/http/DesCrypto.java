/*
 * Converts strings to and from Base64 text holding DES ciphertext in CBC mode with PKCS7 padding,
 * run through the BouncyCastle provider. decrypt Base64-decodes its input, deciphers it with a
 * fixed eight-byte IV literal and reads the plaintext as UTF-8. encrypt encodes its input as
 * UTF-8, enciphers it with the IV taken from HttpClientProvider.getDesIv() and Base64-encodes the
 * result. HttpRequestHelper calls encrypt on request bodies and decrypt on response data.
 */
package com.dranonix.mintlib.request.http;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import app.common.HttpClientProvider;

public class DesCrypto {

    /**
     * Returns null for null input and also for any failure in decoding or deciphering, since
     * exceptions are printed and swallowed here; handleResponse relies on that null to fall back
     * to the undecrypted data.
     */
    public static String decrypt(String str, String key) {
        if (str == null)
            return null;
        byte[] bt = null;
        try {
            byte[] prepareToDecrpt = str.getBytes("utf-8");
            // NO_WRAP decoding matches the single-line NO_WRAP output that encrypt produces.
            prepareToDecrpt = Base64.decode(prepareToDecrpt, Base64.NO_WRAP);
            bt = decryptBytes(prepareToDecrpt, key.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bt == null) {
            return null;
        } else {
            try {
                return new String(bt, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * DESKeySpec reads the first eight bytes of key, so a key shorter than eight bytes throws
     * InvalidKeyException, which decrypt turns into null.
     */
    private static byte[] decryptBytes(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // The "BC" provider must be registered before Cipher.getInstance names it; addProvider
        // does nothing and returns -1 when the provider is already installed, so calling this on
        // every decryption does not stack copies.
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding", "BC");
        // Decryption always uses this fixed IV, so only ciphertext made with the same IV decodes
        // correctly in its first block.
        byte[] initByte = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(initByte));
        return cipher.doFinal(data);
    }

    private static byte[] encryptBytes(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding", "BC");

        // DES in CBC mode needs an IV of exactly eight bytes, so the UTF-8 bytes of getDesIv()
        // must be eight long or cipher.init throws InvalidAlgorithmParameterException.
        byte[] initByte = HttpClientProvider.getDesIv().getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(initByte));
        return cipher.doFinal(data);
    }

    /**
     * Returns null for null input; otherwise it encrypts the UTF-8 bytes using the UTF-8 bytes of
     * key as the DES key.
     */
    public static String encrypt(String input, String key) {
        if (input == null) {
            return null;
        } else {
            byte[] bt = null;

            try {
                byte[] prepareToEncrpt = input.getBytes("utf-8");
                bt = encryptBytes(prepareToEncrpt, key.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // NO_WRAP keeps the Base64 text on one line, which suits sending it as a single form
            // field.
            return Base64.encodeToString(bt, Base64.NO_WRAP);
        }
    }
}
