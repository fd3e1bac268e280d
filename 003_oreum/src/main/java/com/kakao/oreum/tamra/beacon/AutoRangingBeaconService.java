package com.kakao.oreum.tamra.beacon;

import com.kakao.oreum.infra.location.beacon.Beacon;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * 비콘 영역과 지오펜스를 설정 하보과 해당 영역에 대한 이벤트를 통지해 주고, 이벤트가 발생한 비콘 영역에 대한 리징(ranging) 요청을 넣어주는 서비스
 */
public interface AutoRangingBeaconService {

    /**
     * 서비스-동작시작(Monitoring을 시작)
     */
    boolean start();

    /**
     * 서비스-동작증지(Monitoring을 중지)
     */
    boolean stop();

    /**
     * 서비스 동작 상태 조회
     */
    boolean isRunning();

    /**
     * 현재 Monitoring 중인 영역
     */
    @Nonnull
    Set<OreumRegion> monitoringRegions();

    /**
     * 현재 진입해 있는 영역
     */
    @Nonnull
    Set<OreumRegion> currentRegions();

    /**
     * 현재 Ranging된 비콘들
     */
    @Nonnull
    Set<Beacon> rangingBeacons();

    /**
     * {@link RangedBeaconListener} 등록
     *
     * @param listener 등록할 {@link RangedBeaconListener}
     */
    void addBeaconListener(RangedBeaconListener listener);

    /**
     * {@link RangedBeaconListener} 해제
     *
     * @param listener 해제할 {@link RangedBeaconListener}
     */
    void removeBeaconListener(RangedBeaconListener listener);

    /**
     * {@link OreumRegionListener} 등록
     *
     * @param listener 등록할 {@link OreumRegionListener}
     */
    void addRegionListener(OreumRegionListener listener);

    /**
     * {@link OreumRegionListener} 해제
     *
     * @param listener 해제할 {@link OreumRegionListener}
     */
    void removeRegionListener(OreumRegionListener listener);

    /**
     * Holds one process-wide instance. Nothing here creates it, so get() returns null until
     * setSingleton has been called.
     */
    class Holder {

        private static AutoRangingBeaconService singleton = null;

        public static AutoRangingBeaconService get() {
            return singleton;
        }

        /**
         * Replaces any earlier instance without stopping it. Callers that swap instances must stop
         * the old one themselves.
         */
        protected static void setSingleton(AutoRangingBeaconService instance) {
            Holder.singleton = instance;
        }

        /**
         * Lets subclasses check whether an instance is set, so they avoid creating a second one.
         */
        protected static boolean initialized() {
            return singleton != null;
        }

    }

}
