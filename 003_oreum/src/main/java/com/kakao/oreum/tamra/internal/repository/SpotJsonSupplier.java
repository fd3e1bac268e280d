package com.kakao.oreum.tamra.internal.repository;

import com.kakao.oreum.task.Work.Producer;

/**
 * Binds a repository and a spot id so the spot fetch can be handed to Tasks.call as a
 * Producer.
 */
final class SpotJsonSupplier implements Producer {
    private final AbstractBeaconRepository owner;
    private final long spotId;

    private SpotJsonSupplier(AbstractBeaconRepository owner, long spotId) {
        this.owner = owner;
        this.spotId = spotId;
    }

    @Override
    public Object call() {
        try {
            return owner.fetchSpotJson(spotId);
        } catch (Throwable e) {
            // The generic cast is erased at runtime, so the original exception escapes unchanged
            // even when it is checked.
            throw rethrow(e);
        }
    }
    
    public static Producer create(AbstractBeaconRepository owner, long spotId) {
        return new SpotJsonSupplier(owner, spotId);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
