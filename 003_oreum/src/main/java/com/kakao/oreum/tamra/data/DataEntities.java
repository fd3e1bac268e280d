package com.kakao.oreum.tamra.data;

import com.kakao.oreum.annotation.Accessibility;
import com.kakao.oreum.dotz.collection.ImmutableSet;
import com.kakao.oreum.utils.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * {@link DataEntities} holds loaded data entities per entity class.
 * Data will be loaded by registered {@link DataEntityLoader}. You can receive
 * collection of data entities by calling {@link #entities(Class)}.
 * If loader is not registered or any failure occurs, null will be returned.
 */
@Accessibility.Private
public final class DataEntities {
    private static final Logger logger = Logger.getLogger(DataEntities.class);

    /**
     * A key is added only after a successful load. A failed load is therefore tried again on the
     * next entities() call.
     */
    private static final Map<Class<? extends DataEntity>, Collection<? extends DataEntity>>
            entitiesMap = new HashMap<>();

    private static final Map<Class<? extends DataEntity>, DataEntityLoader>
            entityLoader = new HashMap<>();

    /**
     * Get collection of data entities by its class. If entities are not loaded yet,
     * it will be loaded by calling its loader's {@link DataEntityLoader#load()}.
     * If failure occurs during loading, the failure is logged and null is returned.
     *
     * @param klass : Class instance of Data Entity.
     * @param <T>   : type of Data Entity
     * @return Collection of loaded data entity, or null when nothing could be loaded
     */
    public static <T extends DataEntity> Collection<T> entities(Class<T> klass) {
        loadEntities(klass);

        // Returns null when no loader is registered for the class or when loading threw.
        return (Collection<T>) entitiesMap.get(klass);
    }

    /**
     * Register data entity loader which will be invoked when specific data entity is needed.
     *
     * @param klass  : Class instance of Data Entity
     * @param loader : Loader for the Data Entity
     * @param <T>    : type of Data Entity
     */
    public static <T extends DataEntity> void registerLoader(Class<T> klass, DataEntityLoader<T> loader) {
        DataEntityLoader prevLoader = entityLoader.put(klass, loader);

        // Registering a different loader drops the cached entities, so the next entities() call
        // reloads them. Registering the same instance again keeps the cache.
        if (loader != prevLoader) {
            entitiesMap.remove(klass);
        }
    }

    @Accessibility.Testing
    static void clear() {
        entityLoader.clear();
        entitiesMap.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T extends DataEntity> void loadEntities(Class<T> klass) {
        // An empty collection that loaded successfully still counts as loaded and is not fetched
        // again.
        if (entitiesMap.containsKey(klass)) return;

        final Set entitySet;

        try {
            DataEntityLoader<T> loader = entityLoader.get(klass);

            if (loader == null) return;

            // The result is copied into an ImmutableSet, so entries that are equal collapse into
            // one and the cached data cannot be changed through the loader's collection.
            entitySet = ImmutableSet.copyOf(loader.load());
            entitiesMap.put(klass, entitySet);


        } catch (DataEntityLoadingException e) {
            // Nothing is cached here, so the loader runs again on the next request.
            logger.error("Entity loading Error : " + klass, e);
        } catch (Exception e) {
            // Runtime exceptions from the loader are also logged and swallowed, and they leave the
            // map unchanged.
            logger.error("Critical Error : " + klass, e);
        }
    }
}
