/*
 * Per-sync callback that hands each parsed beacon to CachedBeaconRepository.saveBeacon, so a sync
 * applies the feed one row at a time as an insert or an update.
 */
package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.common.function.Consumer;
import com.kakao.oreum.tamra.model.BeaconData;

final class BeaconSyncConsumer implements Consumer {

    private final CachedBeaconRepository owner;

    private BeaconSyncConsumer(CachedBeaconRepository owner) {

        this.owner = owner;
    }

    @Override
    public void accept(Object e) {
        owner.saveBeacon((BeaconData) e);
    }

    public static Consumer create(CachedBeaconRepository owner) {
        return new BeaconSyncConsumer(owner);
    }
}
