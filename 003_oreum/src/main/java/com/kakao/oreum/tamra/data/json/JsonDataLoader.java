/*
 * Template for loaders that turn a JSON array of objects into a set of entities: a subclass
 * supplies the raw text through getJson and maps each object through parse, while load handles the
 * array and wraps every failure, checked or unchecked, in DataEntityLoadingException.
 */
package com.kakao.oreum.tamra.data.json;

import com.kakao.oreum.dotz.Dot;
import com.kakao.oreum.dotz.function.Function;
import com.kakao.oreum.tamra.data.DataEntity;
import com.kakao.oreum.tamra.data.DataEntityLoader;
import com.kakao.oreum.tamra.data.DataEntityLoadingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDataLoader<T extends DataEntity> implements DataEntityLoader<T> {
    protected abstract T parse(JSONObject jsonObject);

    protected abstract String getJson() throws Exception;

    @Override
    public Collection<T> load() throws DataEntityLoadingException {
        try {
            String jsonData = getJson();
            JSONArray jsonArray = new JSONArray(jsonData);
            // Results go through toSet, so entities that are equal by equals appear once; an
            // exception from any parse call is caught below like the others.
            return Dot.iterable(arrayToList(jsonArray))
                    .map(new Function<JSONObject, T>() {
                        @Override
                        public T apply(JSONObject jsonObject) {
                            return JsonDataLoader.this.parse(jsonObject);
                        }
                    })
                    .toSet();
        } catch (Exception e) {
            throw new DataEntityLoadingException(e);
        }
    }

    /**
     * getJSONObject throws JSONException when an element is not an object, so an array like [1,
     * {}] fails the whole load.
     */
    private List<JSONObject> arrayToList(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
