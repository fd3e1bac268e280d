/*
 * Loads a profile's properties file from resources and exposes its values by ConfigKey, each
 * wrapped as a PropValue. A missing or unreadable file only logs a warning and leaves an empty
 * Properties, so every lookup then yields a PropValue holding null.
 */
package com.kakao.oreum.tamra.config;

import com.kakao.oreum.common.annotation.Nonnull;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.check.Resources;
import com.kakao.oreum.tamra.base.Profile;

import java.io.InputStream;
import java.util.Properties;

public class ConfigProperties {
    private final static Logger logger = LoggerFactory.getLogger(ConfigProperties.class);
    private final Properties properties;

    private ConfigProperties(Properties properties) {
        this.properties = properties;
    }

    public static ConfigProperties load(Profile profile) {
        Properties properties = new Properties();
        // A profile named DEV opens "tamra/dev.properties", since the name is lowercased.
        try (InputStream inputStream = Resources.openResource("tamra/" + profile.name().toLowerCase() + ".properties")) {
            properties.load(inputStream);
        } catch (Exception e) {
            logger.warn("cannot load properties for " + profile, e);
        }
        return new ConfigProperties(properties);
    }

    @Nonnull
    public PropValue get(ConfigKey key) {

        return PropValue.of(this.properties.getProperty(key.propertyName));
    }
}
