/*
 * Maps one JSON object to a RegionData by reading nine fixed keys through the RegionData builder;
 * convert delegates to parseRegion.
 */
package com.kakao.oreum.tamra.json;

import com.kakao.oreum.tamra.core.data.json.JsonListParser;
import com.kakao.oreum.tamra.model.RegionData;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionDataParser extends JsonListParser<RegionData> {

    /**
     * A missing key throws JSONException, and setUuid parses the uuid at once, so a malformed
     * value fails before regionType, name and the later keys are read.
     */
    protected RegionData parseRegion(JSONObject json) throws JSONException {
        return RegionData.builder()
            .setId(json.getLong("id"))
            .setUuid(json.getString("uuid"))
            .setRegionType(json.getString("regionType"))
            .setName(json.getString("name"))
            .setLatitude(json.getDouble("latitude"))
            .setLongitude(json.getDouble("longitude"))
            .setRadius(json.getInt("radius"))
            .setGeohash(json.getString("geohash"))
            .setDescription(json.getString("description"))
            .build();
    }

    @Override protected RegionData convert(JSONObject json) throws JSONException {
        return parseRegion(json);
    }
}
