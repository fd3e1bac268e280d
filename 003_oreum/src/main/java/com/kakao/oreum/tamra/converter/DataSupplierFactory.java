/*
 * Creates the DataSupplier that a Spot uses for its id.
 */
package com.kakao.oreum.tamra.converter;

import com.kakao.oreum.tamra.spot.DataSupplier;

public interface DataSupplierFactory {
    DataSupplier createFor(long spotId);
}
