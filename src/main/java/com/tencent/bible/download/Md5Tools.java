/*
 * Computes a lowercase hex MD5 of a file's contents, reading the file in 1024-byte chunks into one
 * shared MessageDigest. computeFileMd5 is synchronized because that digest is static and keeps
 * state between updates. digest() resets it after a successful hash and reset() clears it after a
 * failure, so each call starts from an empty digest. Files over 10 MB are hashed only in part
 * unless the caller asks for the full content.
 */
package com.tencent.bible.download;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tools
{
  /**
   * Created once in the static block; stays null if MD5 is unavailable.
   */
  protected static MessageDigest digest;
  protected static char[] hexDigits;

  static
  {
    digest = null;
    try
    {
      digest = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
    }
    hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
  }

  /**
   * A true boolean forces a full hash even for large files. Returns an empty string when opening
   * or reading the file throws.
   */
  public static synchronized String computeFileMd5(String paramString, boolean paramBoolean)
  {
    int totalReadLength = 0;
    long startTime = System.currentTimeMillis();
    File localFile = new File(paramString);
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = new FileInputStream(localFile);
      byte[] arrayOfByte = new byte[1024];
      long fileLength = localFile.length();
      // files over 10 MB are only partly hashed (head, then tail) unless a full hash is requested
      if ((fileLength > 10485760L) && (!paramBoolean))
      {
        while (true)
        {
          int n = localFileInputStream.read(arrayOfByte);
          if ((n <= 0) || (totalReadLength >= 10485760L))
            break;
          digest.update(arrayOfByte, 0, n);
          totalReadLength += n;
        }
        // The skip counts from the current position, just past the head. Example: for a 30 MB file
        // (31457280 bytes) it skips 31457280 - 20971520 = 10485760 bytes, so roughly the first and
        // last 10 MB are hashed. Files of 20 MB or less skip 0 bytes and are hashed from the head
        // through to the end.
        localFileInputStream.skip(Math.max(0L, fileLength - 20971520L));
        while (true)
        {
          int k = localFileInputStream.read(arrayOfByte);
          if (k <= 0)
            break;
          digest.update(arrayOfByte, 0, k);
        }
        Log.i("Md5Tools", paramString + "  md5usedtime:  " + (System.currentTimeMillis() - startTime) + "   totalReadLength:  " + totalReadLength);
      }
      else
      {
        while (true)
        {
          int j = localFileInputStream.read(arrayOfByte);
          if (j <= 0)
            break;
          digest.update(arrayOfByte, 0, j);
        }
        Log.i("Md5Tools", paramString + "  md5usedtime:  " + (System.currentTimeMillis() - startTime));
      }
      localFileInputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      digest.reset();
      if (localFileInputStream != null)
      {
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException)
        {
        }
      }
      return "";
    }
    return bytesToHex(digest.digest());
  }

  private static String bytesToHex(byte[] paramArrayOfByte)
  {
    return bytesToHex(paramArrayOfByte, 0, paramArrayOfByte.length);
  }

  private static String bytesToHex(byte[] paramArrayOfByte, int offset, int length)
  {
    // Two characters per byte, so a 16-byte MD5 becomes 32 characters.
    StringBuffer localStringBuffer = new StringBuffer(length * 2);
    for (int i = offset; i < offset + length; i++)
      appendHexByte(paramArrayOfByte[i], localStringBuffer);
    return localStringBuffer.toString();
  }

  private static void appendHexByte(byte paramByte, StringBuffer paramStringBuffer)
  {
    // Masking with 0xF0 before the shift removes the sign extension of negative bytes. For
    // example, (byte)0xA5 gives indexes 10 and 5, which append "a5".
    char c1 = hexDigits[((paramByte & 0xF0) >> 4)];
    char c2 = hexDigits[(paramByte & 0xF)];
    paramStringBuffer.append(c1);
    paramStringBuffer.append(c2);
  }
}
