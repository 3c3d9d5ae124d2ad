/*
 * Robolectric tests of ObdaTixModule's APK download and install against a local HTTP server that
 * serves 3 MiB of seeded random bytes, whole or by byte range. Each test launches MainActivity to
 * get the module, then reads its download events back from the ReactNativeJS log, where the
 * context stub records each JS emit.
 */
package com.obdatix.module;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.obdatix.MainActivity;
import com.obdatix.MainActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObdaTixModuleTest {
    /**
     * 3 << 20 is 3145728 bytes, the 3M total the progress events report.
     */
    private final byte[] apk = new byte[3 << 20];
    private HttpServer server;
    private String url;
    private File cached;
    private ObdaTixModule module;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool serves several range requests at once instead of one by one.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A "bytes=a-b" header is split after its 6-character prefix; without one the whole
            // file is asked for.
            String[] bounds = range == null ? new String[]{"0", "" + apk.length} : range.substring(6).split("-");
            int from = Integer.parseInt(bounds[0]);
            // The end bound is inclusive, hence +1, and clipped to the file: 0-1048575 gives
            // 1048576 bytes, and with no header 3145728 + 1 is clipped back to 3145728.
            int length = Math.min(Integer.parseInt(bounds[1]) + 1, apk.length) - from;
            boolean found = exchange.getRequestURI().getPath().equals("/obdatix.apk");
            // Delaying only the later ranges makes their 404s arrive after the first, which the
            // error-status test waits out.
            if (!found && from > 0) {
                LockSupport.parkNanos(500_000_000L); // the later ranges fail late
            }
            // Unknown paths get 404 with the 9-byte body "not found"; the APK gets 200 whole or
            // 206 for a range.
            exchange.sendResponseHeaders(!found ? 404 : range == null ? 200 : 206, found ? length : 9);
            exchange.getResponseBody().write(found ? apk : "not found".getBytes(), found ? from : 0, found ? length : 9);
            exchange.close();
        });
        server.createContext("/unsized.apk", exchange -> { // chunked: no Content-Length
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // FileProvider keeps each authority's roots in a static map, which outlives one test's cache dir here
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Clearing the log drops earlier tests' events, which downloadEvents would otherwise
        // count.
        ShadowLog.clear();
        MainActivity activity = MainActivityTest.launch();
        cached = new File(activity.getExternalCacheDir(), "obdatix.apk");
        module = MainActivityTest.reactContext().getNativeModule(ObdaTixModule.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The "downloading" events sent to JS, once the download has ended. */
    private static List<String> downloadEvents() throws InterruptedException {
        List<String> events = new ArrayList<>();
        // Polls every 50 ms for at most 300 rounds, about 15 s, running main-looper work and
        // rebuilding the list from the whole log, until success or failure shows.
        for (int i = 0; i < 300 && !events.contains("success") && !events.contains("failure"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            events.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
                if (item.msg.startsWith("RCTDeviceEventEmitter.emit[downloading, ")) {
                    // 40 is the length of "RCTDeviceEventEmitter.emit[downloading, "; cutting it
                    // and the closing bracket leaves the event payload.
                    events.add(item.msg.substring(40, item.msg.length() - 1));
                }
            }
        }
        return events;
    }

    private static void assertInstallIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The APK is offered as a content URI of the com.obdatix.provider FileProvider, under its
        // external_cache root, which the read-grant flag lets the installer open.
        assertEquals("content://com.obdatix.provider/external_cache/obdatix.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downLoadApk() throws Exception {
        module.downLoadApk(url + "/obdatix.apk");
        List<String> events = downloadEvents();
        assertEquals("success", events.remove(events.size() - 1));
        assertTrue(events.size() > 0);
        for (String event : events) {
            // Each earlier event is progress against the 3M total, such as process-1.5M/3M.
            assertTrue(event, event.matches("process-[\\d.]+M/3M"));
        }
        assertArrayEquals(apk, Files.readAllBytes(cached.toPath()));
        assertInstallIntent();
    }

    @Test
    public void downLoadApkReportsAnErrorStatusAsFailure() throws Exception {
        module.downLoadApk(url + "/missing.apk");
        downloadEvents();
        // Waiting past the 500 ms delay lets the late range failures land, so the second read
        // shows whether they added a failure event.
        Thread.sleep(1000);
        List<String> events = downloadEvents();
        assertEquals("failure", events.get(events.size() - 1));
        assertEquals(1, Collections.frequency(events, "failure"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void downLoadApkReportsAnUnknownSizeAsFailure() throws Exception {
        module.downLoadApk(url + "/unsized.apk");
        assertEquals(Collections.singletonList("failure"), downloadEvents());
    }

    @Test
    public void installUpdateApk() throws Exception {
        Files.write(cached.toPath(), apk);
        module.installUpdateApk();
        assertInstallIntent();
    }
}
