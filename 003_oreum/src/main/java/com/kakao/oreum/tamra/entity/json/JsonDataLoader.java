/*
 * Reads a classpath file holding a JSON array, converts each element to a JSONObject and maps it
 * to an entity through the subclass's parse. Failures while reading the file or building the array
 * surface as DataEntityLoadingException.
 */
package com.kakao.oreum.tamra.entity.json;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.kakao.oreum.tamra.entity.DataEntity;
import com.kakao.oreum.tamra.entity.DataEntityLoader;
import com.kakao.oreum.tamra.entity.DataEntityLoadingException;
import com.kakao.oreum.utils.ClasspathFiles;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDataLoader<T extends DataEntity> implements DataEntityLoader<T> {
    private final String filepath;

    public JsonDataLoader(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Receives each array element in array order.
     */
    protected abstract T parse(JSONObject json);

    @Override
    public Iterable<T> load() throws DataEntityLoadingException {
        try {
            String jsonData = ClasspathFiles.read(filepath);
            JSONArray jsonArray = new JSONArray(jsonData);
            // The transform is lazy: parse runs only when the returned iterable is iterated, after
            // load has returned, so exceptions from parse are not wrapped by the catch below.
            return FluentIterable.from(arrayToList(jsonArray))
                    .transform(new Function<JSONObject, T>() {
                        @Nullable
                        @Override
                        public T apply(@Nullable JSONObject input) {
                            return parse(input);
                        }
                    });
        } catch (Exception e) {
            throw new DataEntityLoadingException(e);
        }
    }

    /**
     * Fails with JSONException if any element is not an object, for example a number in the array.
     */
    private List<JSONObject> arrayToList(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }

        return list;
    }
}
