package com.kakao.oreum.dotz.function;

/** Version of consumer whose accept may throw any Throwable
 */
public interface UnsafeConsumer<T> {

    /**
     * Callers must handle any Throwable, including checked exceptions and errors.
     */
    public void accept(T t) throws Throwable;

}
