/*
 * Stand-in for the native library "aes" behind com.utils.aes.AesCryptor, which can't load in a JVM:
 * a Robolectric shadow doing real AES. The cipher is AES/ECB/PKCS5Padding keyed with the first 16
 * bytes of PASSWORD, and the ciphertext travels as standard Base64 text; the cloud stand-in
 * (standin.CloudServer) decrypts a login password the same way with the init token it gave out.
 */
package com.utils.aes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(value = AesCryptor.class, isInAndroidSdk = false)
public class ShadowAesCryptor {

    @Implementation
    public static String encode(String content, String PASSWORD) {
        byte[] sealed = run(Cipher.ENCRYPT_MODE, PASSWORD, content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sealed);
    }

    @Implementation
    public static String decode(String encryptStr, String PASSWORD) {
        byte[] plain = run(Cipher.DECRYPT_MODE, PASSWORD, Base64.getDecoder().decode(encryptStr));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String password, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), 0, 16, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("aes " + (mode == Cipher.ENCRYPT_MODE ? "encode" : "decode") + " failed", e);
        }
    }
}
