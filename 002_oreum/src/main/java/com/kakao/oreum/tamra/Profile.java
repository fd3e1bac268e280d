/*
 * The environment a Config targets; each Config factory method picks exactly one value.
 */
package com.kakao.oreum.tamra;

public enum Profile {

    PRODUCTION, 
    TEST, 
    DEVELOP, 
    LOCAL

}
