/*
 * Drives one-key login through PhoneLogin against a LoginServerStandIn, with the SIM state and
 * data switch set for each test. It checks the listener's result and the failure report the server
 * receives. Reports arrive from another thread, so each check waits for one in the server's queue.
 */
package com.ct.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import example.PhoneLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.LoginServerStandIn;
import standin.ShadowCellularNetwork;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCellularNetwork.class)
public class AccessCodeFetcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhoneLogin phone = new PhoneLogin();
    private LoginServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, with both addresses pointed at it,
        // AccessCodeFetcher.instance reset to null so no fetcher carries over, and a phone with a
        // ready SIM and data on.
        server = new LoginServerStandIn("13800000000");
        ApiUrls.authLoginUrl = server.url("/authUrl");
        ApiUrls.accessCodeFailureUrl = server.url("/report");
        AccessCodeFetcher.instance = null;
        PhoneLogin.phone(app, TelephonyManager.SIM_STATE_READY, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String login() throws Exception {
        // The result is "fail", or the access code and the number joined by a space.
        return phone.login(app, "app1");
    }

    private void assertReported(String message) throws Exception {
        // Waits up to ten seconds; if no report comes, poll gives null and the test fails.
        String report = server.reports.poll(10, TimeUnit.SECONDS);
        assertTrue(report, report.contains(message));
    }

    @Test
    public void loginGetsServersCodeAndNumberThenRefusedRepeatIsReported() throws Exception {
        assertEquals(login(), server.lastAccessCode + " 13800000000");
        // No network callback stays registered once the login is done.
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
        // Calling the kept callback again with another network repeats the access-code request;
        // the server answers 403, which fails the login and is reported.
        phone.requested.onAvailable(ShadowNetwork.newInstance(2));
        assertEquals("fail", phone.results.poll(10, TimeUnit.SECONDS));
        assertReported("获取AccessCode请求失败，responseCode：403");
    }

    @Test
    public void noSimOrDataOffFailsAndReportsState() throws Exception {
        PhoneLogin.phone(app, TelephonyManager.SIM_STATE_ABSENT, 1);
        assertEquals("fail", login());
        assertReported("网络环境不符合，未插卡");
        PhoneLogin.phone(app, TelephonyManager.SIM_STATE_READY, 0);
        assertEquals("fail", login());
        // With data off, the report also names the server's /accessCode/ address.
        assertReported("网络环境不符合，插卡未开启数据开关 | url " + server.url("/accessCode/"));
    }

    @Test
    public void unreachableAuthServerFailsAndReports() throws Exception {
        // Port 0 takes a free port, which is closed again at the end of the block, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiUrls.authLoginUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/authUrl";
        }
        assertEquals("fail", login());
        assertReported("获取URL接口调用失败:");
    }

    @Test
    public void answerWithoutNumberFailsAndReports() throws Exception {
        server.stop();
        // A server made with a null number sends an answer that has no number.
        server = new LoginServerStandIn(null);
        ApiUrls.authLoginUrl = server.url("/authUrl");
        ApiUrls.accessCodeFailureUrl = server.url("/report");
        assertEquals("fail", login());
        assertReported("解析AccessCode为空");
    }

    @Test
    public void decryptsWithItsKeyOnly() throws Exception {
        String key = CryptoUtil.generate(16);
        // 16 characters from an ASCII alphabet make 16 UTF-8 bytes, an AES-128 key.
        assertTrue(key.matches("[A-Za-z0-9]{16}"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        String data = Base64.encodeToString(cipher.doFinal("号码".getBytes("UTF-8")), Base64.DEFAULT);
        assertEquals("号码", CryptoUtil.decrypt(data, key));
        // Decrypting with another 16-character key fails and throws.
        assertThrows(Exception.class, () -> CryptoUtil.decrypt(data, "0123456789abcdef"));
    }
}
