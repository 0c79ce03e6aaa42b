/*
 * Checks that TLInstallCounter reports the install to an InstallCounterServer on a free local port
 * and records success in SharedPreferences. Each test clears the counter's singleton, and the
 * token passed to init carries the base64 register URL and the base64 id, separated by "#TL#". The
 * report runs off the test thread, so the tests poll the stored flag, or sleep and then check that
 * no further install reached the server.
 */
package dravovel.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elmero.savetovaliste.AppTest;

import dravovel.install.counter.TLInstallCounter;
import dravovel.install.server.InstallCounterServer;
import dravovel.install.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The install is reported once, to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class InstallCounterTest extends AppTest {

    private InstallCounterServer server;
    private int port;

    @Before
    public void freePort() throws Exception {
        // The counter's singleton is cleared too, on top of the ones AppTest resets, so each
        // test's init starts fresh.
        clear(TLInstallCounter.class);
        // Port 0 lets the system pick a free port; the socket is closed at once so the server can
        // bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
    }

    @After
    public void stopServer() {
        // server stays null in a test that fails before creating it.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Base64 of the register URL, then "#TL#", then base64 of the id that the server records
     * first.
     */
    private String token() {
        Base64.Encoder base64 = Base64.getEncoder();
        return base64.encodeToString(("http://127.0.0.1:" + port + "/register").getBytes(StandardCharsets.UTF_8))
                + "#TL#" + base64.encodeToString("RQMlV0".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The flag the counter stores once a report has succeeded, kept in its own preferences file.
     */
    private static boolean reported() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("dravovel.install.counter.counter_manager", Context.MODE_PRIVATE)
                .getBoolean("INSTALL_REPORTED_KEY", false);
    }

    private static void awaitReported() throws InterruptedException {
        // Polls every 50 ms, up to 100 times or about 5 s, then asserts.
        for (int i = 0; i < 100 && !reported(); i++) {
            Thread.sleep(50);
        }
        assertTrue(reported());
    }

    @Test
    public void testActivityReportsTheInstallOnce() throws Exception {
        server = new InstallCounterServer(port);
        // TestActivity receives the token through the "token" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("token", token());
        Robolectric.buildActivity(TestActivity.class, intent).setup();
        awaitReported();
        assertEquals(1, server.installs.size());
        // The recorded install holds the token's id, "Savetovaliste" and the package name, in that
        // order.
        assertArrayEquals(new String[]{"RQMlV0", "Savetovaliste", "com.elmero.savetovaliste"}, server.installs.get(0));

        // An init after a reported install sends nothing; the 300 ms wait gives any request time
        // to arrive.
        TLInstallCounter.init(RuntimeEnvironment.getApplication(), token());
        Thread.sleep(300);
        assertEquals(1, server.installs.size());
    }

    @Test
    public void failedReportIsTriedAgainOnNextInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No server listens yet, so the report fails and the flag stays false.
        TLInstallCounter.init(app, token());
        Thread.sleep(500);
        assertFalse(reported());

        server = new InstallCounterServer(port);
        // The next init tries again once the server is up.
        TLInstallCounter.init(app, token());
        awaitReported();
        assertEquals(1, server.installs.size());
    }

    @Test
    public void badTokenIsSwallowed() throws Exception {
        server = new InstallCounterServer(port);
        // A token without "#TL#" and one whose parts are not base64 must raise nothing, send
        // nothing and leave the flag unset.
        TLInstallCounter.init(RuntimeEnvironment.getApplication(), "no separator");
        TLInstallCounter.init(RuntimeEnvironment.getApplication(), "%%%#TL#%%%");
        Thread.sleep(300);
        assertTrue(server.installs.isEmpty());
        assertFalse(reported());
    }
}
