package com.kakao.oreum.tamra.spot;

import javax.annotation.Nullable;

/**
 * Spot filter. Is used to determine which spots are to be included or excluded.
 */
public interface SpotFilter {
    /* @param spot the spot to evaluate.
     * @return `true` to let the spot pass through, `false` to filter it out.
     */
    boolean include(@Nullable Spot spot);
}
