package com.kakao.oreum.tamra.beacon;

/**
 * {@link OreumRegion} 에 대한 이벤트를 통지받는 리스너
 */
public interface OreumRegionListener {

    /**
     * {@link OreumRegion}에 진입(근접)하였을 때
     *
     * @param region 진입한 {@link OreumRegion}
     */
    void didEnter(OreumRegion region);

    /**
     * {@link OreumRegion}로 부터 빠져나왔거나 이탈하였을 때
     *
     * @param region 이탈한 {@link OreumRegion}
     */
    void didExit(OreumRegion region);

}
