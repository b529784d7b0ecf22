/*
 * Named AES key whose bytes come from the constant through the platform default charset.
 */
package co.dalrizo.util.crypto;

/**
 * 暗号鍵（AES-128）
 * 
 */
public enum CryptoKey
{
  XUNIQ("x9Uq4Lm2Rt7Vw1Zc");

  public final byte[] key;

  CryptoKey(final String key)
  {
    this.key = key.getBytes();
  }
}
