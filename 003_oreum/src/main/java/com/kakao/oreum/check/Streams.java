package com.kakao.oreum.check;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Tools for streams.
 */
public final class Streams {

  /**
   * Copy from input to output.
   * 
   * @param input
   *          Input
   * @param output
   *          Output
   * @return count of copied bytes
   * @throws IOException
   * @throws NullPointerException
   *           When any one of input and output is null
   */
  public static long copy(InputStream input, OutputStream output) throws IOException {
    int length;
    // 8 KiB per read; the same buffer is reused on every iteration.
    byte[] buffer = new byte[1024 * 8];
    long total = 0;
    // Only -1 ends the loop; neither stream is flushed or closed here.
    while ((length = input.read(buffer)) >= 0) {
      output.write(buffer, 0, length);
      // The total is a long, so counts past 2 GiB do not overflow.
      total += length;
    }
    return total;
  }

  /**
   * Read bytes from input by copying to temporary output stream.
   * 
   * @see #copy(InputStream, OutputStream)
   * @param input
   *          Input
   * @return bytes read from input
   * @throws IOException
   * @throws NullPointerException
   *           when input is null
   */
  public static byte[] readBytes(InputStream input) throws IOException {
    // The whole input is held in memory, and briefly twice while toByteArray copies it.
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    copy(input, output);
    return output.toByteArray();
  }

  /**
   * Read utf8 encoded text.
   * 
   * @see #readBytes(InputStream)
   * @param input
   *          Input
   * @return UTF-8 formated text
   * @throws NullPointerException
   *           when input is null
   */
  public static String readUtf8(InputStream input) throws IOException {
    return readString(input, Charset.forName("UTF-8"));
  }

  /**
   * Read text.
   * 
   * @see #readBytes(InputStream)
   * @param input
   *          Input
   * @return text
   * @throws NullPointerException
   *           when input is null
   */
  public static String readString(InputStream input, Charset charset) throws IOException {
    // Malformed bytes are replaced, not reported, by this String constructor.
    return new String(readBytes(input), charset);
  }

}
