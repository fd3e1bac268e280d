/*
 * Maps each JSON object in the simulator server's signal list to a SimulatorBeaconData, taking
 * beaconId and accuracy and passing the encrypted support string as the identity;
 * SimulatorBeaconScanner calls parseList with it.
 */
package com.kakao.oreum.infra.beacon.simulator;

import com.kakao.oreum.tamra.core.data.json.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulatorBeaconDataParser extends JsonListParser<SimulatorBeaconData> {

    /**
     * A support value that fails to decrypt or parse makes build throw instead of returning a
     * partial object.
     */
    protected SimulatorBeaconData parseBeaconData(JSONObject jsonObject) throws JSONException {
        return SimulatorBeaconData.builder()
                .setBeaconId(jsonObject.getLong("beaconId"))
                .setAccuracy(jsonObject.getDouble("accuracy"))
                .setIdentity(jsonObject.getString("support"))
                .build();
    }

    @Override
    protected SimulatorBeaconData convert(JSONObject jsonObject) throws JSONException {
        return parseBeaconData(jsonObject);
    }
}
