/*
 * Drives the SDK's own HTTP clients against a StubServer that serves a fresh copy of the example
 * data. One test builds an authenticated Endpoint from the LOCAL config and reads regions,
 * beacons, spot text and simulator signals through it, checking each answer against the example
 * files and the server's request log. The other test shows that an app key the server does not
 * know gets 401.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.http.HttpMethod;
import com.kakao.oreum.infra.beacon.simulator.SimulatorBeaconData;
import com.kakao.oreum.infra.beacon.simulator.SimulatorBeaconDataParser;
import com.kakao.oreum.tamra.auth.AuthClientFactory;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.Profile;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.internal.repository.ApiBeaconRepository;
import com.kakao.oreum.tamra.internal.repository.ApiRegionRepository;
import com.kakao.oreum.tamra.model.BeaconData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's own client classes against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {

    @Test
    public void sdkClientsReadTheServer() throws Exception {
        File data = TamraTesting.serveExampleData();
        // The factory's endpoint authenticates before its first call, so the first request the
        // server logs is POST /auth/authenticate.
        Endpoint client = AuthClientFactory.create(TamraTesting.localConfig());

        ApiRegionRepository regions = new ApiRegionRepository(client);
        assertEquals(2, regions.getAllRegions().size());
        assertEquals("Example Region Two", regions.getRegionById(2L).get().getName());
        assertTrue(TamraTesting.read(data, "requests.log").startsWith("POST /auth/authenticate"));

        ApiBeaconRepository beacons = new ApiBeaconRepository(client);
        // Region 1 has two beacons in the example data; spot text must equal the served
        // spots/101.txt read as UTF-8, and an id with no file, 999, gives an empty Optional
        // instead of an error.
        assertEquals(2, beacons.getBeaconsByRegion(Region.of(1L)).size());
        assertEquals(TamraTesting.read(data, "spots/101.txt"), beacons.getSpotData(101L).get());
        assertFalse(beacons.getSpotData(999L).isPresent());

        // The simulator signals are fetched raw through the same authenticated endpoint and parsed
        // apart from the SDK; the first sighting must match region 1's first beacon by UUID and
        // major.
        String signals = client.request("/locationsimulation/signals").param("deviceName", "example").send(HttpMethod.GET).getText();
        List<SimulatorBeaconData> sightings = new SimulatorBeaconDataParser().parseList(signals);
        BeaconData beacon101 = beacons.getBeaconsByRegion(Region.of(1L)).iterator().next();
        assertEquals(2, sightings.size());
        assertEquals(beacon101.getUuid().toString(), sightings.get(0).getUuid());
        assertEquals(beacon101.getMajor(), sightings.get(0).getMajor());
    }

    @Test
    public void unknownAppKeyIsRefused() throws Exception {
        TamraTesting.serveExampleData();
        // This uses the same LOCAL profile but an app key with no record on the server, so even a
        // plain GET /regions is refused with 401.
        Config config = Config.createFor(RuntimeEnvironment.getApplication(), "unknown-key", Profile.LOCAL);
        Endpoint client = AuthClientFactory.create(config);
        assertEquals(401, client.request("/regions").send(HttpMethod.GET).getStatus().getCode());
    }
}
