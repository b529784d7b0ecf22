/*
 * Encrypts text with AES in CBC mode under a CryptoKey and returns a fresh random IV followed by
 * the ciphertext, as one URL-safe Base64 string.
 */
package co.dalrizo.util.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化
 * 
 */
public final class CryptoUtil
{
  public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

  /**
   * AES/CBCで暗号化し、IV＋暗号文をURLセーフBase64（パディングなし、カンマなし）で返す
   * 
   * @param plain 平文
   * @param key 鍵
   * @return 暗号文
   */
  public static String encrypt(final String plain, final CryptoKey key) throws Exception
  {
    // A new IV per call makes equal texts encrypt differently; a reader takes the first 16 decoded
    // bytes as the IV.
    final byte[] iv = new byte[16];
    new SecureRandom().nextBytes(iv);
    final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.key, "AES"), new IvParameterSpec(iv));
    final byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
    // E.g. a 5-byte text pads to 16 bytes, so out is 32 bytes and the unpadded Base64 is 43
    // characters.
    final byte[] out = new byte[iv.length + encrypted.length];
    System.arraycopy(iv, 0, out, 0, iv.length);
    System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
    return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }
}
