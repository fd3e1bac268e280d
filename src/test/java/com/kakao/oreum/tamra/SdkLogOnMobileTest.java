/*
 * On a mobile network, an SDK log stays in the local table through repeated one-second sync runs
 * and nothing reaches /sdklog. When the network switches to Wi-Fi, it is uploaded together with
 * the MAC entry and the table is emptied.
 */
package com.kakao.oreum.tamra;

import android.net.ConnectivityManager;

import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.infra.cache.SdkLogStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.tamra.base.SDKLogParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SdkLogOnMobileTest {

    @Test
    public void onMobileDataNothingIsSentUntilWifiReturns() throws Exception {
        File data = TamraTesting.serveExampleData();
        SdkLogTest.network(ConnectivityManager.TYPE_MOBILE);
        // Reads the same database table the SDK writes its logs to.
        SdkLogStore table = new SdkLogStore(new TamraDbHelper(RuntimeEnvironment.getApplication()), new DefaultDateFormat());

        Tamra.init(TamraTesting.localConfig().sdkLogSyncIntervalInSeconds(1));
        Tamra.sdkLog("tapBanner", SDKLogParams.of("k", "v"));
        // The log is stored locally first, whatever the network.
        TamraTesting.await("the log in the table", () -> table.findBefore(new Date()).size() == 1);
        Thread.sleep(2500); // two more sync runs

        assertFalse(TamraTesting.read(data, "requests.log").contains("/sdklog"));
        // Still the one row, so nothing was dropped while unsent.
        assertEquals(1, table.findBefore(new Date()).size());

        // Only after the switch to Wi-Fi does the upload happen.
        SdkLogTest.network(ConnectivityManager.TYPE_WIFI);
        TamraTesting.await("the log and the MAC entry at the server",
                () -> SdkLogTest.uploaded(data).containsKey("tapBanner") && SdkLogTest.uploaded(data).containsKey("macAddresses"));
        TamraTesting.await("an emptied table", () -> table.findBefore(new Date()).isEmpty());
    }
}
