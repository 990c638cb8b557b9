/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS7 padding through the BouncyCastle
 * provider. Text is handled as UTF-8, and ciphertext as Base64 with NO_WRAP so the output has no
 * line breaks. The public methods handle text and Base64, while the private byte methods build a
 * new key and cipher on every call. Both directions use the same IV literal, so encrypt output can
 * be read back by decrypt only with an equal key.
 */
package prilaren.com.nft.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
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

public class DesCipher {
    /**
     * Returns null for a null message, and an empty string when Base64 decoding or decryption
     * throws.
     */
    public static String decrypt(String message, String key) {
        if (message == null) {
            return null;
        }

        byte[] bytesrc = null;

        try {
            bytesrc = Base64.decode(message.getBytes("utf-8"), Base64.NO_WRAP);
            bytesrc = decryptBytes(bytesrc, key.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            bytesrc = null;
        }

        if (bytesrc == null) {
            return "";
        }
        try {
            return new String(bytesrc, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] decryptBytes(byte[] message, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey key = null;

        // DESKeySpec reads only the first eight bytes of keyBytes and throws InvalidKeyException
        // when fewer are given.
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        key = keyFactory.generateSecret(dks);

        // The provider must be registered before the BC cipher can be requested; addProvider
        // leaves an already installed provider in place, so repeated calls are harmless.
        Security.addProvider(new BouncyCastleProvider());
        // For DES's 8-byte block, PKCS7 padding fills the input to a multiple of 8 bytes; a
        // 13-byte plaintext gets 3 padding bytes and becomes 16 bytes of ciphertext.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding", "BC");
        IvParameterSpec iv = new IvParameterSpec(new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08});
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(message);
    }

    /**
     * Returns null for a null message; otherwise the UTF-8 message is encrypted with the UTF-8 key
     * bytes and Base64-encoded without line wraps.
     */
    public static String encrypt(String message, String serialKey) {
        if (message == null) {
            return null;
        }

        byte[] bytesrc = null;

        try {
            bytesrc = encryptBytes(message.getBytes("utf-8"), serialKey.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(bytesrc, Base64.NO_WRAP);
    }

    private static byte[] encryptBytes(byte[] message, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey key = null;

        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        key = keyFactory.generateSecret(dks);

        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding", "BC");
        // This IV must match the one in decryptBytes, or the first block of each decrypted message
        // comes out wrong under CBC.
        IvParameterSpec iv = new IvParameterSpec(new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08});
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(message);
    }

}
