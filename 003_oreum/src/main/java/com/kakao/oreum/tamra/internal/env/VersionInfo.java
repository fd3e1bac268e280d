/*
 * Reads the library version once, from the text resource tamra/VERSION, when the class is
 * initialised, and returns that cached string afterwards.
 */
package com.kakao.oreum.tamra.internal.env;

import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.check.Resources;

import java.io.IOException;

/**
 * 버전 정보를 가져온다.
 *
 */
public final class VersionInfo {

  private static final Logger log = LoggerFactory.getLogger(VersionInfo.class);

  private VersionInfo() {
  }

  /**
   * Declared after log so the logger is already set when readVersion runs during static
   * initialisation; placed above it, a read failure would hit a null log.
   */
  private static final String version = readVersion();

  /**
   * Get current version of the tamra library.
   *
   * @return current tamra version
   */
  public static String getVersion() {
    return version;
  }

  private static String readVersion() {
    try {
      return Resources.readText("tamra/VERSION");
    } catch (IOException e) {
      log.error("Cannot read 'VERSION' info.", e);
      // Falls back to 0.0.0 instead of letting the exception fail class initialisation.
      return "0.0.0";
    }
  }
}
