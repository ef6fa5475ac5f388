/*
 * Computes the MD5 of a byte array as lowercase hex, printing the stack trace and returning null
 * if MD5 is unavailable.
 */
package util.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexDigest {

  public static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  public static String md5Hex(byte[] bytes) {
    try {
      return digestHex(bytes, MessageDigest.getInstance("MD5"));
    }
    catch (NoSuchAlgorithmException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  private static String digestHex(byte[] bytes, MessageDigest digest) {
    digest.update(bytes);
    byte[] M = digest.digest();
    char[] str = new char[M.length * 2];
    int k = 0;
    for (byte bt : M) {
      // A byte widens to int with sign extension, so the mask is needed: byte 0xAB gives digits A
      // and B, lowered to "ab". MD5's 16 bytes give 32 characters.
      str[k++] = HEX_DIGITS[bt >>> 4 & 0xf];
      str[k++] = HEX_DIGITS[bt & 0xf];
    }
    return new String(str).toLowerCase();
  }
}
