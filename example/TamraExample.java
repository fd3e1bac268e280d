// An app's use of the SDK, run under Robolectric, which stands in for the phone that hosts the
// app. It talks to the stand-in server serving example/data on the LOCAL profile's port (README).
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.kakao.oreum.common.Optional;
import com.kakao.oreum.tamra.Tamra;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.NearbySpots;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Profile;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.base.SDKLogParams;
import com.kakao.oreum.tamra.base.Spot;
import com.kakao.oreum.tamra.base.TamraObserverAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TamraExample {
    private static final int WATCH_SECONDS = 20;

    @Test
    public void run() throws Exception {
        // the host's part: the app's context, Bluetooth on, the main looper run
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Tamra.addObserver(new TamraObserverAdapter() {
            private String last = "";

            @Override
            public void didEnter(Region region) {
                System.out.println("entered " + region);
            }

            @Override
            public void didExit(Region region) {
                System.out.println("left " + region);
            }

            @Override
            public void ranged(NearbySpots spots) {
                String near = spots.orderBy(Spot.ID_ORDER).transform(s -> s.id() + " " + s.proximity()).toString();
                if (!near.equals(last)) { // ranged comes every half second; print only changes
                    System.out.println("ranged " + near);
                    last = near;
                }
            }
        });
        Tamra.init(Config.createFor(context, "example-app-key", Profile.LOCAL).onSimulation("example"));
        runMainLooper(2); // regions are known once the first sync has run, about 1 s after init
        Tamra.startMonitoring(Region.of(1L));
        System.out.println("watching region 1 for " + WATCH_SECONDS + " s; edit example/data/signals/example.json meanwhile");
        runMainLooper(WATCH_SECONDS);

        NearbySpots spots = Tamra.spots().orderBy(Spot.ACCURACY_ORDER);
        System.out.println("spots by accuracy: " + spots.transform(s -> s.id() + " " + s.description() + " " + s.accuracy() + " m"));
        Optional<Spot> nearest = spots.first();
        if (nearest.isPresent()) {
            nearest.get().data(text -> System.out.println("data of spot " + nearest.get().id() + ": " + text.orElse("(none)").trim()));
            Tamra.logHistory(nearest.get());
        }
        // on a device this is uploaded on Wi-Fi; in simulation mode the SDK drops its logs
        Tamra.sdkLog("exampleDone", SDKLogParams.of("spots", String.valueOf(spots.size())));
        runMainLooper(2); // the data callback and the history's save
        System.out.println("history of the last hour: " + Tamra.histories(Period.lastHours(1)).toList());
        System.out.println("recent errors: " + Tamra.recentErrors().toList());
    }

    private static void runMainLooper(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
