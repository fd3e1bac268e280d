/*
 * Keeps a process-wide registry that maps each DataEntity class to a loader and lazily caches the
 * loaded entities per class. entities triggers loadEntities, which runs the registered loader and
 * stores an ImmutableSet of its output. registerLoader drops the cached set when a different
 * loader replaces the old one, so the next entities call reloads.
 */
package com.kakao.oreum.tamra.entity;

import com.google.common.collect.ImmutableSet;
import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.utils.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Accessibility.Private
public final class DataEntities {

    private final static Logger logger = Logger.getLogger(DataEntities.class);
    private final static Map<Class<? extends DataEntity>, Collection<? extends DataEntity>> entitiesMap = new HashMap<Class<? extends DataEntity>, Collection<? extends DataEntity>>();
    private final static Map<Class<? extends DataEntity>, DataEntityLoader> entityLoader = new HashMap<Class<? extends DataEntity>, DataEntityLoader>();

    /**
     * Returns null when no loader is registered or loading failed, because nothing is cached in
     * either case.
     */
    public static <T extends DataEntity> Collection<T> entities(Class<T> entityType) {
        loadEntities(entityType);
        return (Collection<T>) entitiesMap.get(entityType);
    }

    public static <T extends DataEntity> void registerLoader(Class<T> entityType, DataEntityLoader<T> entityLoader) {
        DataEntityLoader<T> prevLoader = DataEntities.entityLoader.put(entityType, entityLoader);
        // Compares by identity, so re-registering the same loader instance keeps the cache.
        if (entityLoader != prevLoader) {
            DataEntities.entitiesMap.remove(entityType);
        }
    }

    @Accessibility.Testing
    static void clear() {
        DataEntities.entityLoader.clear();
        DataEntities.entitiesMap.clear();
    }

    private static <T extends DataEntity> void loadEntities(Class<T> klass) {
        // A cached entry means loading already succeeded. Failures cache nothing, so every later
        // call retries the loader.
        if (entitiesMap.containsKey(klass)) {
            return;
        }

        try {
            DataEntityLoader<T> loader = entityLoader.get(klass);
            if (null == loader) {
                return;
            }

            // Copying into an ImmutableSet removes duplicates by equals and iterates the loader's
            // result here, so lazily produced output is evaluated inside this try.
            Set<T> entities = ImmutableSet.copyOf(loader.load());
            entitiesMap.put(klass, entities);
        } catch (DataEntityLoadingException e) {
            logger.error("Entity loading Error : " + klass, e);
        } catch (Exception e) {
            logger.error("Critical Error : " + klass, e);
        }
    }
}
