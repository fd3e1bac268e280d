/*
 * Fixed table of known regions, with named constants looked up from it by id; all() hands out a
 * copy of the table.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public final class Regions {
    /**
     * Must stay declared above the constants, because they are filled in textual order during
     * class setup and findById would otherwise meet a null array.
     */
    private static final Region[] regionList = {
            Region.of(2L, "제주국제공항"),
            Region.of(3L, "제주창조경제혁신센터"),
            Region.of(4L, "중문관광단지"),
            Region.of(5L, "Seaside Office"),
            Region.of(6L, "플레이케이팝 박물관"),
            Region.of(7L, "제주 4.3길"),
            Region.of(10L, "동문재래시장")
    };

    public static final Region 제주국제공항 = findById(2L);
    public static final Region 제주창조경제혁신센터 = findById(3L);
    public static final Region 중문관광단지 = findById(4L);
    public static final Region 카카오스페이스닷투 = findById(5L);
    public static final Region 플레이케이팝_박물관 = findById(6L);
    public static final Region 제주43길 = findById(7L);
    public static final Region 동문재래시장 = findById(10L);

    private Regions() {
    }

    public static Region[] all() {
        Region[] result = new Region[regionList.length];
        // The copy keeps callers from replacing entries in the shared table.
        System.arraycopy(regionList, 0, result, 0, regionList.length);
        return result;
    }

    private static Region findById(long id) {
        for (Region region : regionList) {
            if (region.id() == id) {
                return region;
            }
        }

        // An id that is not in the table yields Region.UNKNOWN rather than null.
        return Region.UNKNOWN;
    }
}
