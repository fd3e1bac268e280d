package com.kakao.oreum.sdk.context.filter;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;
import com.kakao.oreum.sdk.context.CtxData;
import com.kakao.oreum.sdk.context.CtxDataType;
import com.kakao.oreum.sdk.context.CtxFilter;

import java.util.Collection;
import java.util.Date;

/**
 * The utility class for {@link CtxFilter}
 */
@Accessibility.Public
@Stability.Evolving
public final class CtxFilters {
    
    /**
     * Returns a filter that allows everything. This is the same thing
     * as not applying any filter.
     *
     * @return A filter that allows everything.
     */
    static public CtxFilter allpass() {
        // allpass is a NotNullFilter, so a null ref is still rejected; every non-null ref passes.
        return new NotNullFilter();
    }
    
    /**
     * Returns a filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} assigned as {@code type}.
     *
     * @param type a type that to be allowed
     * @return  A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} assigned as {@code type}.
     */
    static public CtxFilter type(CtxDataType type) {
        return new TypeFilter(type);
    }
    
    /**
     * Returns a filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} assigned as {@code type} without full name.
     *
     * @param typename a name of type that to be allowed
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} assigned as {@code type} without full name.
     */
    static public CtxFilter type(String typename) {
        // The type is built from the name alone via CtxDataType.named. TypeFilter then matches
        // refs whose type equals that value.
        return new TypeFilter(CtxDataType.named(typename));
    }
    
    /**
     * Returns a filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} assigned as {@code type} that name as typeFile, and places in specific owner path.
     *
     * @param typename a name of type that to be loaded
     * @param owner an owner that implements this type
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} assigned as {@code type} that name as typeFile, and places in specific owner path.
     */
    static public CtxFilter type(String typename, String owner) {
        // The type comes from CtxDataType.create with both name and owner. A ref matches only if
        // its type equals that pair.
        return new TypeFilter(CtxDataType.create(typename, owner));
    }
    
    /**
     * Returns a filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} with specific {@link CtxData} type.
     * This is the same as {@code filter -> filter.type()==CtxData.Type.get(dataClass)}.
     *
     * @param dataClass A {@link CtxData} subclass that to be included.
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} emerged with the provided {@link CtxData} subclass.
     */
    static public CtxFilter typeFor(Class<? extends CtxData> dataClass) {
        // When dataClass has no registered type, get yields null here and no TypeFilter is built.
        CtxDataType type = CtxData.Type.get(dataClass);
        if (type != null) {
            return new TypeFilter(type);
        } else {
            // This rejects every non-null ref. A null ref passes, because NotNullFilter rejects it
            // and the negation flips that.
            return not(allpass());
        }
    }
    
    /**
     * Returns a filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} with at least
     * being {@code minAccuracy} as its accuracy score (this value is provided by emerger.)
     *
     * @param minAccuracy The minimum accuracy score.
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} with at least being {@code minAccuracy} accuracy.
     */
    static public CtxFilter minAccuracy(double minAccuracy) {
        // MinAccuracyFilter throws IllegalArgumentException for values outside 0.0 to 1.0, so a
        // bad value fails here, when the filter is built.
        return new MinAccuracyFilter(minAccuracy);
    }
    
    /**
     * Returns a filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} which has emergedAt
     * at or after {@code emergedAt} value.
     *
     * @param emergedAt An timestamp value. If a {@link com.kakao.oreum.sdk.context.CtxDataRef} has a timestamp
     *                  which is not older than {@code emergedAt}, sieve will return true, and otherwise for false.
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} emerged since the specified time.
     */
    static public CtxFilter emergedSince(Date emergedAt) {
        // The bound is inclusive: a ref that emerged exactly at emergedAt passes.
        return new EmergedSinceFilter(emergedAt);
    }
    
    /**
     * Returns a filter that applies all the provided filters.
     *
     * @param filter The first filter to apply.
     * @param rests More filters to apply.
     * @return A compound filter that applies all the filters.
     */
    static public CtxFilter and(CtxFilter filter, CtxFilter... rests) {
        // With no rests this behaves like filter alone. Filters run in argument order and stop at
        // the first rejection.
        return new AndFilter(filter, rests);
    }
    
    /**
     * Returns a filter that applies any of the provided filters.
     *
     * @param filter The first filter to apply.
     * @param rests More filters to apply.
     * @return A compound filter that applies any of the filters.
     */
    static public CtxFilter or(CtxFilter filter, CtxFilter... rests) {
        // Filters run in argument order and stop at the first one that accepts.
        return new OrFilter(filter, rests);
    }
    
    /**
     * Returns a filter that revokes the {@code filter}.
     *
     * @param filter A filter to denies.
     * @return A denying filter.
     */
    static public CtxFilter not(CtxFilter filter) {
        return new NotFilter(filter);
    }
    
    /**
     * Returns a filter that includes only {@link com.kakao.oreum.sdk.context.CtxDataRef} which has an id with  {@code id} .
     *
     * @param id An id to filter.
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} with an id that exactly matched to the provided id.
     */
    static public CtxFilter id(Object id) {
        // Ids are held in a HashSet, so matching relies on the id's equals and hashCode.
        return new IdFilter(id);
    }
    
    /**
     * Returns a filter that includes only {@link com.kakao.oreum.sdk.context.CtxDataRef} which has an id included in {@code ids} .
     *
     * @param ids A collection of ctx data id to filter.
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} with an id that exactly matched to one of provided ids.
     */
    static public CtxFilter ids(Collection ids) {
        // Elements are copied into the filter's own set at construction. Later changes to the
        // collection do not affect it, and duplicates collapse.
        return new IdFilter(ids);
    }
    
    /**
     * Returns a filter that includes only {@link com.kakao.oreum.sdk.context.CtxDataRef} which has an id included in {@code ids} .
     *
     * @param ids An array of ctx data id to filter.
     * @return A filter that allows only {@link com.kakao.oreum.sdk.context.CtxDataRef} with an id that exactly matched to one of provided ids.
     */
    static public CtxFilter ids(Object... ids) {
        // The array binds to IdFilter(Object...), so each element becomes an id rather than the
        // array itself. No arguments gives an empty set that rejects everything.
        return new IdFilter(ids);
    }
    
    /**
     * Holder for static factories only; never instantiated.
     */
    private CtxFilters() {}
}
