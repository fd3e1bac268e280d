/*
 * Maps one JSON object to a BeaconData by reading thirteen fixed keys and passing them through the
 * BeaconData builder; convert is the hook declared by the JsonListParser base class, and here it
 * only delegates to parseBeacon.
 */
package com.kakao.oreum.tamra.json;

import com.kakao.oreum.tamra.core.data.json.JsonListParser;
import com.kakao.oreum.tamra.model.BeaconData;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconDataParser extends JsonListParser<BeaconData> {

    /**
     * Every key is read with a strict org.json getter, so a missing key throws JSONException; a
     * uuid string that is present but malformed fails later, inside build, when it is parsed into
     * a UUID.
     */
    protected BeaconData parseBeacon(JSONObject json) throws JSONException {
        return BeaconData.builder()
                .setId(json.getLong("id"))
                .setRegionId(json.getLong("regionId"))
                .setUuid(json.getString("uuid"))
                .setMajor(json.getInt("major"))
                .setMinor(json.getInt("minor"))
                .setIndoor(json.getBoolean("indoor"))
                .setMovable(json.getBoolean("movable"))
                .setTxPower(json.getInt("txPower"))
                .setLatitude(json.getDouble("latitude"))
                .setLongitude(json.getDouble("longitude"))
                .setDescription(json.getString("description"))
                .setBeaconType(json.getString("beaconType"))
                .setGeohash(json.getString("geohash"))
                .build();
    }

    @Override protected BeaconData convert(JSONObject json) throws JSONException {
        return parseBeacon(json);
    }
}
