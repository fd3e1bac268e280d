package com.kakao.oreum.tamra;

/**
 * Tamra가 초기화되지 않은 상태에서 사용될 때의 예외.
 */
public class TamraNotInitializedException extends TamraException {
}
