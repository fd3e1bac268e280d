package com.kakao.oreum.tamra.core.data.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON object, or a JSON array of objects, into {@code T} with {@link #convert}.
 */
public abstract class JsonListParser<T> {

    protected abstract T convert(JSONObject jsonObject) throws JSONException;

    public T parse(String json) throws JSONException {
        return convert(new JSONObject(json));
    }

    /**
     * Every element of the array, in order; one bad element fails the whole list.
     */
    public List<T> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.getJSONObject(i)));
        }
        return list;
    }
}
