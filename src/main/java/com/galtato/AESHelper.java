/*
 * Encrypts and decrypts strings with a password. encrypt draws a fresh salt and IV, derives the
 * AES key through key, and packs salt, IV and cipher text into one Base64 string. decrypt unpacks
 * that same layout and derives the same key from the stored salt.
 */
package com.galtato;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM under a key derived from the password with PBKDF2. The Base64 text holds the salt, the
 * IV and the cipher text; GCM's tag makes decryption under another password throw.
 */
public class AESHelper {

    private static final int SALT_LENGTH = 16, IV_LENGTH = 12, ITERATIONS = 10000;

    /**
     * The output is 16 salt + 12 IV + plaintext bytes + 16 tag bytes; five ASCII characters give
     * 49 bytes, or 68 Base64 characters. The random salt and IV make two calls on the same input
     * give different text.
     */
    public static String encrypt(String password, String plainText) throws Exception {
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(ByteBuffer.allocate(SALT_LENGTH + IV_LENGTH + encrypted.length)
                .put(salt).put(iv).put(encrypted).array(), Base64.NO_WRAP);
    }

    public static String decrypt(String password, String cipherText) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(cipherText, Base64.NO_WRAP));
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        // The cipher text is whatever follows the salt and IV; a decoded input under 28 bytes
        // gives a negative size here and throws.
        byte[] encrypted = new byte[buffer.remaining() - SALT_LENGTH - IV_LENGTH];
        buffer.get(salt).get(iv).get(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }

    /**
     * The same password and salt always give the same 256-bit key, which is why the salt travels
     * with the cipher text.
     */
    private static SecretKeySpec key(String password, byte[] salt) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
        return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
    }
}
