/*
 * Checks that SDK logs are uploaded on Wi-Fi and then removed from the table. Two explicit logs
 * and the log produced by startMonitoring reach the server's sdklog.jsonl with their params and
 * issue times, and a MAC entry is sent as well. The two static helpers set the active network type
 * and parse uploads; SdkLogOnMobileTest reuses them.
 */
package com.kakao.oreum.tamra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kakao.oreum.core.format.DefaultDateFormat;
import com.kakao.oreum.infra.cache.SdkLogStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkLogTest {

    @Test
    public void sdkLogsAreUploadedOnWifiAndRemovedFromTheTable() throws Exception {
        File data = TamraTesting.serveExampleData();
        network(ConnectivityManager.TYPE_WIFI);
        // One millisecond earlier, so a log issued in the same millisecond still passes
        // after(before).
        Date before = new Date(System.currentTimeMillis() - 1);

        Tamra.init(TamraTesting.localConfig().sdkLogSyncIntervalInSeconds(1));
        // startMonitoring also produces a log entry, whose param is "regionId=1".
        Tamra.startMonitoring(Region.of(1));
        Tamra.sdkLog("tapBanner", SDKLogParams.of("k1", "v1").add("k2", "v2"));
        Tamra.sdkLog("openMap", SDKLogParams.of("zoom", "3"));

        TamraTesting.await("both logs at the server", () -> uploaded(data).containsKey("openMap") && uploaded(data).containsKey("tapBanner"));
        Map<String, JSONObject> entries = uploaded(data);
        // Params are joined as key=value pairs with "&", in the order they were added.
        assertEquals("k1=v1&k2=v2", entries.get("tapBanner").getString("param"));
        assertEquals("zoom=3", entries.get("openMap").getString("param"));
        assertEquals("regionId=1", entries.get("startMonitoring").getString("param"));
        Date issuedAt = new DefaultDateFormat().parse(entries.get("tapBanner").getString("issuedAt"));
        assertTrue(issuedAt.after(before) && !issuedAt.after(new Date()));
        assertTrue(entries.containsKey("macAddresses"));
        assertTrue(new SdkLogStore(new TamraDbHelper(RuntimeEnvironment.getApplication()), new DefaultDateFormat())
                .findBefore(new Date(System.currentTimeMillis() + 60_000)).isEmpty());
    }

    /**
     * Sets a connected active network of the given type; TYPE_WIFI or TYPE_MOBILE decides whether
     * the logs are sent.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Uploaded entries by action; a later entry with the same action wins. */
    static Map<String, JSONObject> uploaded(File data) {
        Map<String, JSONObject> entries = new HashMap<>();
        try {
            // Blank lines, such as a trailing newline, are skipped.
            for (String line : TamraTesting.read(data, "sdklog.jsonl").split("\n")) {
                if (!line.trim().isEmpty()) {
                    JSONObject entry = new JSONObject(line);
                    entries.put(entry.getString("action"), entry);
                }
            }
        } catch (Exception e) {
            // Wrapped unchecked so that the await lambdas can call this method.
            throw new IllegalStateException(e);
        }
        return entries;
    }
}
