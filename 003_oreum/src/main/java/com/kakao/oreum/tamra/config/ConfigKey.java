/*
 * Config keys, each carrying the property name looked up in profile files.
 */
package com.kakao.oreum.tamra.config;

public enum ConfigKey {
    API_BASEURL("api.server.baseurl"),
    LOG_LEVEL("log.level");

    final String propertyName;

    ConfigKey(String propertyName) {
        this.propertyName = propertyName;
    }
}
