/*
 * Derives a key with getKey, then pairs encrypt and decrypt around it: encrypt puts a fresh random
 * IV in front of the ciphertext and decrypt splits it off again, so both calls must get the same
 * key.
 */
package app.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.info.AppInfo;

/**
 * Encrypts the values that EncryptedPrefs and PrefsWriter keep in preferences: AES-GCM, the
 * result as Base64 text with the 12-byte IV in front. The key is bound to the app and device.
 */
public final class CryptoUtil {

    private static final int IV_LENGTH = 12;

    private CryptoUtil() {
    }

    public static SecretKey getKey() throws GeneralSecurityException {
        // The key is the SHA-256 of "package:android id", 32 bytes and so AES-256; a different
        // ANDROID_ID gives another key, and values written under the old one no longer decrypt.
        String seed = AppInfo.APP_PACKAGE + ":" + AppInfo.ANDROID_ID;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    public static String encrypt(SecretKey key, String value) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV per call makes the same value encrypt to different text each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // The layout is 12 IV bytes, then the ciphertext with GCM's 16-byte tag appended: a 5-byte
        // value gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
    }

    public static String decrypt(SecretKey key, String encrypted) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read from the first 12 bytes; doFinal checks the tag and throws
        // AEADBadTagException on a wrong key or altered text, while malformed Base64 already fails
        // in the decoder with IllegalArgumentException.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
