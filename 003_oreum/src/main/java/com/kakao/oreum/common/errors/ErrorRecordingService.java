/*
 * Lets callers check for, read and discard errors recorded by a service.
 */
package com.kakao.oreum.common.errors;

import com.kakao.oreum.annotation.Accessibility;

import java.util.List;

@Accessibility.Private
public interface ErrorRecordingService {
    public boolean hasError();

    public List<ServiceError> errors();

    public void clearErrors();
}
