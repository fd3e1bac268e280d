package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * This interface contains properties of context data.
 * <p/>
 * Read-only, immutable properties.
 */
@Accessibility.Public
@Stability.Evolving
public interface CtxProperties {

    /**
     * @return What type of this {@link CtxProperties}
     */
    @Nonnull
    CtxDataType type();

    /**
     * @return Id of {@link CtxProperties}
     */
    @Nonnull
    Object id();

    /**
     * @param name Property name
     * @return Value of property
     */
    Object value(String name);

    /**
     *
     * @param name Property name
     * @return String value of property
     */
    String valueAsString(String name);

    /**
     *
     * @param name Property name
     * @param defaultValue Default value
     * @return Integer value of property
     */
    int valueAsInteger(String name, int defaultValue);

    /**
     *
     * @param name Property name
     * @return Integer value of property
     */
    int valueAsInteger(String name);

    /**
     *
     * @param name Property name
     * @param defaultValue Default value
     * @return Long value of property
     */
    long valueAsLong(String name, long defaultValue);

    /**
     *
     * @param name Property name
     * @return Long value of property
     */
    long valueAsLong(String name);

    /**
     *
     * @param name Property name
     * @param defaultValue Default value
     * @return Double value of property
     */
    double valueAsDouble(String name, double defaultValue);

    /**
     *
     * @param name Property name
     * @return Double value of property
     */
    double valueAsDouble(String name);

    /**
     *
     * @param name Property name
     * @param defaultValue Default value
     * @return Boolean value of property
     */
    boolean valueAsBoolean(String name, boolean defaultValue);

    /**
     *
     * @param name Property name
     * @return Boolean value of property
     */
    boolean valueAsBoolean(String name);

    /**
     *
     * @return Names of property
     */
    Set<String> names();

}
