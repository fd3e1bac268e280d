/*
 * Lists a fixed set of known regions in a private array and exposes named constants that look each
 * one up by id. Callers get a fresh copy from all(), so changing the returned array leaves the
 * shared list as it is.
 */
package com.kakao.oreum.tamra.base;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Public
public final class Regions {

    /**
     * This array must be declared before the named constants, because static fields initialize in
     * textual order and id() would otherwise scan a null array.
     */
    private static final Region[] PRE_DEFINED = new Region[] {
            Region.of(2, "제주국제공항"),
            Region.of(3, "제주창조경제혁신센터"),
            Region.of(4, "중문관광단지"),
            Region.of(5, "KAKAO Space.2"),
            Region.of(6, "플레이케이팝 박물관"),
            Region.of(7, "제주 4.3길"),
            Region.of(10, "동문재래시장")
    };
    public static final Region 제주국제공항         = Regions.id(2);
    public static final Region 제주창조경제혁신센터   = Regions.id(3);
    public static final Region 중문관광단지         = Regions.id(4);
    public static final Region 카카오스페이스닷투     = Regions.id(5);
    public static final Region 플레이케이팝_박물관     = Regions.id(6);
    public static final Region 제주43길            = Regions.id(7);
    public static final Region 동문재래시장         = Regions.id(10);

    private Regions() {}

    /**
     * Copies into a new array on each call, so callers can't reorder or replace the shared
     * entries.
     */
    public static Region[] all() {
        Region[] values = new Region[PRE_DEFINED.length];
        System.arraycopy(PRE_DEFINED, 0, values, 0, PRE_DEFINED.length);
        return values;
    }

    /**
     * Linear scan by id; an id not in the list gives Region.UNKNOWN, not null or an exception.
     */
    private static Region id(final long id) {
        for (Region region : PRE_DEFINED) {
            if (region.id() == id) {
                return region;
            }
        }
        return Region.UNKNOWN;
    }
}
