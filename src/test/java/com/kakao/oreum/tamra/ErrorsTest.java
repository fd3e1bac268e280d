/*
 * Checks error recording. Calls made before init, and a failed init, land in the recent errors
 * instead of throwing. TamraErrorRecorder keeps a bounded window while still counting every error.
 * The first test depends on call order: four pre-init calls, then an init with Bluetooth disabled,
 * then a second init.
 */
package com.kakao.oreum.tamra;

import android.bluetooth.BluetoothAdapter;

import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.Profile;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.error.RecentTamraErrors;
import com.kakao.oreum.tamra.error.TamraError;
import com.kakao.oreum.tamra.error.TamraErrorFilters;
import com.kakao.oreum.tamra.error.TamraInitException;
import com.kakao.oreum.tamra.error.TamraNotInitializedException;
import com.kakao.oreum.tamra.internal.error.TamraErrorRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    @Test
    public void callsBeforeInitAndAFailedInitShowInRecentErrors() {
        Tamra.startMonitoring(Region.of(1L));
        Tamra.onPause();
        assertTrue(Tamra.monitoringRegions().isEmpty());
        assertTrue(Tamra.histories(5).isEmpty());

        List<TamraError> errors = Tamra.errors();
        // Four errors, one each for startMonitoring, onPause, monitoringRegions and histories,
        // since none ran after init; the query calls still return empty results.
        assertEquals(4, errors.size());
        for (TamraError error : errors) {
            assertTrue(error.causedBy() instanceof TamraNotInitializedException);
        }
        assertTrue(Tamra.recentErrors().mostRecent().get().causedBy() instanceof TamraNotInitializedException);

        // With Bluetooth off the init is expected to fail with a TamraInitException, making five
        // errors in all.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Tamra.init(Config.createFor(RuntimeEnvironment.getApplication(), "test-app-key", Profile.LOCAL));
        // One millisecond past now, so all five errors fall before it and none since.
        Date afterInit = new Date(System.currentTimeMillis() + 1);

        RecentTamraErrors recent = Tamra.recentErrors();
        assertEquals(5, recent.cumulativeCount());
        assertTrue(recent.mostRecent().get().causedBy() instanceof TamraInitException);
        List<TamraError> initErrors = recent.filter(TamraErrorFilters.causedBy(TamraInitException.class)).toList();
        assertEquals(1, initErrors.size());
        assertTrue(recent.filter(TamraErrorFilters.occurredSince(afterInit)).isEmpty());
        assertEquals(5, recent.filter(TamraErrorFilters.occurredBefore(afterInit)).toList().size());

        // a failed init is final: a second one is refused
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Tamra.init(Config.createFor(RuntimeEnvironment.getApplication(), "test-app-key", Profile.LOCAL));
        // The refused init is recorded rather than thrown, with the message "already initialized".
        assertEquals("already initialized", Tamra.recentErrors().mostRecent().get().causedBy().getMessage());
    }

    @Test
    public void recorderKeepsTheNewestHundredAndCountsAll() {
        TamraErrorRecorder recorder = new TamraErrorRecorder();
        // 105 errors, e0 to e104, which is five more than the retained window.
        for (int i = 0; i < 105; i++) {
            recorder.record(new IllegalStateException("e" + i));
        }
        RecentTamraErrors errors = recorder.recentErrors();
        // The retained count is capped at 100, while the cumulative count keeps all 105; e0 to e4
        // are dropped.
        assertEquals(100, errors.retainCount());
        assertEquals(105, errors.cumulativeCount());
        assertEquals("e104", errors.mostRecent().get().causedBy().getMessage());
        // The list is newest first: index 0 is e104, so index 99 is e104 minus 99, which is e5.
        assertEquals("e5", errors.toList().get(99).causedBy().getMessage());
    }
}
