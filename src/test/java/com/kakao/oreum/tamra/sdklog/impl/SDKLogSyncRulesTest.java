/*
 * Checks that an upload the server refuses leaves the queued SDK log entry in the local table for
 * a later run. A StubServer serves an empty temp folder on the LOCAL base URL's port, and the
 * active network is reported as connected Wi-Fi. One entry is queued through QueueLogSink, and a
 * single sync run is started by hand.
 */
package com.kakao.oreum.tamra.sdklog.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.infra.cache.SdkLogStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.tamra.base.Profile;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.config.ConfigKey;
import com.kakao.oreum.tamra.config.ConfigProperties;
import com.kakao.oreum.infra.time.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKLogSyncRulesTest {

    @Test
    public void aRejectedUploadKeepsTheEntriesForTheNextRun() throws Exception {
        File data = Files.createTempDirectory("stub-data").toFile();
        URL base = new URL(ConfigProperties.load(Profile.LOCAL).get(ConfigKey.API_BASEURL).getValue());
        new StubServer(data).start(base.getPort());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SdkLogStore table = new SdkLogStore(new TamraDbHelper(context), new DefaultDateFormat());
        // The endpoint comes straight from Endpoint.builder instead of AuthClientFactory, which is
        // why no token is sent.
        SDKLogSync sync = SDKLogFactory.createSync(context, Endpoint.builder(base), 3600, false); // no token: 401
        new QueueLogSink(table, new SystemClock()).log("tapBanner", SDKLogParams.of("k", "v"));

        // Runs on the test thread, so the checks below see the finished attempt.
        sync.run();

        // The request log shows an upload was tried, and the entry still listed before now shows
        // the refused run deleted nothing.
        assertTrue(new String(Files.readAllBytes(new File(data, "requests.log").toPath())).contains("POST /sdklog"));
        assertEquals(1, table.findBefore(new Date()).size());
    }
}
