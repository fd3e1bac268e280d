/*
 * Turns each JSON object that the JsonListParser base hands over into a BeaconIdentity, reading
 * the uuid, major, minor and txPower keys; SimulatorBeaconDataBuilder uses it on the decrypted
 * identity payload.
 */
package com.kakao.oreum.infra.beacon.simulator;

import com.kakao.oreum.infra.beacon.simulator.SimulatorBeaconData.BeaconIdentity;
import com.kakao.oreum.tamra.core.data.json.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconIdentityParser extends JsonListParser<BeaconIdentity> {

    /**
     * A missing key or a value of the wrong type raises JSONException from the getter before build
     * is reached.
     */
    protected BeaconIdentity parseIdentity(JSONObject jsonObject) throws JSONException {
        return BeaconIdentity.builder()
                .setUuid(jsonObject.getString("uuid"))
                .setMajor(jsonObject.getInt("major"))
                .setMinor(jsonObject.getInt("minor"))
                .setTxPower(jsonObject.getInt("txPower"))
                .build();
    }

    @Override
    protected BeaconIdentity convert(JSONObject jsonObject) throws JSONException {
        return parseIdentity(jsonObject);
    }
}
