package com.kakao.oreum.tamra.data;

import java.util.Collection;

/**
 * {@link DataEntityLoader} is a interface for loader of {@link DataEntity}.
 * This class will load {@link DataEntity}s from predefined network API or file system.
 * {@link DataEntities} will use loaders to load {@link DataEntity}s.
 */
public interface DataEntityLoader<T extends DataEntity> {
    /**
     * Runs on each entities() call until a load succeeds. Throwing leaves nothing cached.
     */
    Collection<T> load() throws DataEntityLoadingException;
}
