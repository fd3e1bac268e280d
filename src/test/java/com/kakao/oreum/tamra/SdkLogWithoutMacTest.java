/*
 * Checks that after dontCollectMacAddress() SDK log entries still reach the server while no
 * macAddresses entry is ever uploaded. Tamra runs against freshly served example data on Wi-Fi
 * with a one-second log sync. The test logs one event, waits for it to appear in the uploaded
 * entries, and then checks those same entries.
 */
package com.kakao.oreum.tamra;

import android.net.ConnectivityManager;

import com.kakao.oreum.tamra.base.SDKLogParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SdkLogWithoutMacTest {

    @Test
    public void dontCollectMacAddressSendsLogsButNoMacEntry() throws Exception {
        File data = TamraTesting.serveExampleData();
        SdkLogTest.network(ConnectivityManager.TYPE_WIFI);

        Tamra.init(TamraTesting.localConfig().sdkLogSyncIntervalInSeconds(1).dontCollectMacAddress());
        Tamra.sdkLog("tapBanner", SDKLogParams.of("k", "v"));

        // the MAC entry would go in the same runs, the first one right at init
        TamraTesting.await("the log at the server", () -> SdkLogTest.uploaded(data).containsKey("tapBanner"));
        // This is checked only once tapBanner has arrived, so at least one upload run has already
        // finished.
        assertFalse(SdkLogTest.uploaded(data).containsKey("macAddresses"));
    }
}
