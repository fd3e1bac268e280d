/*
 * Chooses the beacon repository from the useCache flag.
 */
package com.kakao.oreum.tamra.internal.repository;

import android.content.Context;

import com.kakao.oreum.infra.cache.BeaconStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.http.Endpoint;

public class BeaconRepositoryFactory {

    public static BeaconRepository create(Context applicationContext, Endpoint apiClient, boolean useCache) {
        if (useCache) {
            // One clock serves both the store and the repository, so the sync's since timestamp
            // and the store's clock readings come from the same source.
            SystemClock clock = new SystemClock();
            return new CachedBeaconRepository(
                    new BeaconStore(
                            new TamraDbHelper(applicationContext),
                            clock
                    ),
                    apiClient,
                    clock
            );
        } else {
            // Without the cache, beacons are fetched lazily into memory on the first read.
            return new ApiBeaconRepository(apiClient);
        }
    }
}
