/*
 * Initializes Tamra in simulation against served example data and waits until requests.log shows
 * the authenticate, regions and beacons requests. A second init is then expected to be refused and
 * recorded as a plain TamraException.
 */
package com.kakao.oreum.tamra;

import com.kakao.oreum.tamra.error.TamraException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initInSimulationAuthenticatesAndSyncsWithTheServer() throws Exception {
        File data = TamraTesting.serveExampleData();

        Tamra.init(TamraTesting.localConfig().onSimulation("example"));

        TamraTesting.await("the auth call and the first sync", () -> {
            try {
                String requests = TamraTesting.read(data, "requests.log");
                return requests.contains("/auth/authenticate") && requests.contains("/regions") && requests.contains("/beacons");
            } catch (Exception e) {
                return false;
            }
        });
        // Init alone monitors nothing, and the sync recorded no errors.
        assertTrue(Tamra.monitoringRegions().isEmpty());
        assertTrue(Tamra.recentErrors().isEmpty());

        Tamra.init(TamraTesting.localConfig());
        // The exact class is compared, so a subclass of TamraException would fail.
        assertEquals(TamraException.class, Tamra.recentErrors().mostRecent().get().causedBy().getClass());
        assertEquals("already initialized", Tamra.recentErrors().mostRecent().get().causedBy().getMessage());
    }
}
