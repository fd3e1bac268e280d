/*
 * Base for parsers that turn JSON text into entities of type T. A subclass supplies parseEntity
 * for a single JSONObject. parseArray applies it to each element of a JSON array, and parse
 * applies it to a single object string. Parse failures are logged or printed, and callers get an
 * empty result instead of an exception.
 */
package com.kakao.oreum.tamra.data;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.base.Optional;
import com.kakao.oreum.dotz.collection.ImmutableList;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.dotz.function.Predicates;
import com.kakao.oreum.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonArrayParser} parses {@link JSONArray} to collection of {@link JSONObject}
 * and generate list of object T. If any {@link JSONException} occurs during parsing,
 * it will be ignored and printing logs about the exception.
 *
 * @param <T> entity type
 */
public abstract class JsonArrayParser<T> implements JsonParser<T> {
    /**
     * Uses the runtime class, so log lines name the concrete subclass.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Return an empty Optional to have the object skipped instead of failing the whole array.
     */
    protected abstract Optional<T> parseEntity(JSONObject obj);

    @Nonnull
    public List<T> parseArray(String json) {
        List<T> list;

        try {
            JSONArray jsonArray = new JSONArray(json);

            // Each object goes through parseEntity, empties become null, and nulls are filtered
            // out. For example, three objects with one unparsable give a two-element list.
            list = Dot.iterable(arrayToList(jsonArray))
                    .map(new Function<JSONObject, T>() {
                        @Override
                        public T apply(JSONObject jsonObject) {
                            return parseEntity(jsonObject).orElse(null);
                        }
                    })
                    .filter(Predicates.<T>notNull())
                    .toList();
        } catch (JSONException e) {
            // A malformed array, or any element that is not an object, aborts everything: the
            // result is an empty list, not a partial one.
            e.printStackTrace();
            list = new ArrayList<>();
        }

        // The caller always gets an immutable list, empty on failure, never null.
        return ImmutableList.copyOf(list);
    }

    @Override
    public Optional<T> parse(String json) {
        try {
            return parseEntity(new JSONObject(json));
        } catch (JSONException e) {
            logger.error("parsing error", e);
        }

        // Reached only after a JSONException from building or parsing the object.
        return Optional.empty();
    }

    private List<JSONObject> arrayToList(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }

        return list;
    }
}
