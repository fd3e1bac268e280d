package com.kakao.oreum.check;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Tools for resources on classpath.
 * 
 * @see ClassLoader#getResourceAsStream(String)
 */
public class Resources {
  private Resources() {}
  
  /**
   * Open stream of resource. <br/>
   * Invoker takes care of closing stream.
   * 
   * @see #readText(String)
   * @see ClassLoader#getResourceAsStream(String)
   * @return stream of resource, or null when resource not found.
   */
  public static InputStream openResource(String path) {
    // The path is resolved by this class's loader from the classpath root; the result is null when
    // absent.
    return Resources.class.getClassLoader().getResourceAsStream(path);
  }
  
  /**
   * Open reader of resource. <br/>
   * Invoker takes care of closing {@link Reader#close() stream}.
   * 
   * @see #readText(String)
   * @see ClassLoader#getResourceAsStream(String)
   * @throws NullPointerException
   *           when resource not found. or stream is null.
   */
  public static Reader openReader(String path) {
    // Decodes with the platform default charset; a missing resource fails here with
    // NullPointerException.
    return new InputStreamReader(openResource(path));
  }
  
  /**
   * Read text from resource. Line separators are dropped.
   * 
   * @param path
   *          Path of resource.
   * @return {@link String}
   * @throws IOException
   *           IO 관련 에러.
   * @throws NullPointerException
   *           when resource not found. or stream is null.
   */
  public static String readText(String path) throws IOException {
    BufferedReader reader = new BufferedReader(openReader(path));
    try {
      StringBuilder sb = new StringBuilder();
      String line;
      // readLine strips separators, so "a\nb" is read as "ab".
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
      return sb.toString();
    } finally {
      // Closing the reader also closes the underlying resource stream.
      reader.close();
    }
  }
}
