/*
 * Calls to the server that return raw response bodies as strings, plus the current authentication,
 * with failures raised as OreumApiException.
 */
package com.kakao.oreum.tamra.api;

public interface OreumApiClient {

  String regions() throws OreumApiException;
  String beacons() throws OreumApiException;

  String customData(long spotId) throws OreumApiException;

  Authentication authentication() throws OreumApiException;

}
