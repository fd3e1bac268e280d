package com.kakao.oreum.tamra;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.kakao.oreum.infra.cache.BeaconStore;
import com.kakao.oreum.infra.cache.RegionStore;
import com.kakao.oreum.infra.cache.TamraDbHelper;
import com.kakao.oreum.infra.time.SystemClock;
import com.kakao.oreum.tamra.base.Config;
import com.kakao.oreum.tamra.base.Profile;
import com.kakao.oreum.tamra.config.ConfigKey;
import com.kakao.oreum.tamra.config.ConfigProperties;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as an app would: the stand-in server serves a copy of the example data folder on
 * the LOCAL profile's port, Bluetooth is on, and waits idle the main looper.
 */
final class TamraTesting {
    static final String APP_KEY = "example-app-key";
    private static StubServer server;

    private TamraTesting() {
    }

    /** A fresh copy of example/data (less what a server started by hand wrote), served until the next call or the JVM's end. */
    static File serveExampleData() throws IOException {
        Path dir = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.walk(new File("example/data").toPath())
                .filter(p -> !p.endsWith("requests.log") && !p.endsWith("sdklog.jsonl"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(new File("example/data").toPath().relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        String baseUrl = ConfigProperties.load(Profile.LOCAL).get(ConfigKey.API_BASEURL).getValue();
        if (server != null) {
            server.stop();
        }
        server = new StubServer(dir.toFile());
        server.start(new URL(baseUrl).getPort());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return dir.toFile();
    }

    static Config localConfig() {
        return Config.createFor(RuntimeEnvironment.getApplication(), APP_KEY, Profile.LOCAL);
    }

    static void write(File dataDir, String name, String text) throws IOException {
        Files.write(new File(dataDir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File dataDir, String name) throws IOException {
        File file = new File(dataDir, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Waits until the SDK's cache holds the example regions and beacons (synced about 1 s after init). */
    static void awaitCacheSynced() throws InterruptedException {
        TamraDbHelper db = new TamraDbHelper(RuntimeEnvironment.getApplication());
        RegionStore regions = new RegionStore(db, new SystemClock());
        BeaconStore beacons = new BeaconStore(db, new SystemClock());
        await("the region and beacon sync", () -> regions.findById(2) != null && beacons.findById(202) != null);
    }

    /** Waits up to 15 s for the condition, running what the main looper has meanwhile. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
