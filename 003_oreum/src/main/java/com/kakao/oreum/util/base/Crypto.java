package com.kakao.oreum.util.base;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5 padding) with a text key whose UTF-8 bytes are the AES key.
 */
public final class Crypto {
  private Crypto() {}

  public static byte[] decrypt(byte[] data, String key) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
    return cipher.doFinal(data);
  }
}
