/*
 * Four runnable examples share only the Robolectric application and the ShadowCellularNetwork
 * shadow. host replays scripted module calls and prints every answer and started activity. utils
 * prints the helper results and opens a copied file through the provider. login points ApiUrls at
 * a new server and prints which listener method fired, and request fills a push request and prints
 * what it holds.
 */
package example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.baijiayun.liveuibase.utils.Utils;
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareUtil;
import com.ct.auth.login.ApiUrls;
import com.igexin.push.extension.distribution.gbd.f.d;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import standin.LoginServerStandIn;
import standin.RendererStandIn;
import standin.ShadowCellularNetwork;

/**
 * The starts of this project, each run under Robolectric by its README command (-Dtest=Examples#NAME)
 * on the values given as -D settings. Not named *Test, so the plain test run skips them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCellularNetwork.class)
public class Examples {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An unset property gives the fallback; one set to an empty text stays empty.
     */
    private static String setting(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    /** The uni-app runtime: -Drenderers="A,B" starts renderer stand-ins; -Dcalls="module.method {json}; ...". */
    @Test
    public void host() throws Exception {
        // An empty list splits into one empty name, which the check skips.
        for (String name : setting("renderers", "").split(",")) {
            if (!name.trim().isEmpty()) {
                new RendererStandIn(name.trim());
            }
        }
        UniAppHost host = new UniAppHost();
        System.out.println("modules: " + WXSDKEngine.getModules());
        UniAppHost.Answers answers = new UniAppHost.Answers();
        // Calls are split at each semicolon, so a call's JSON cannot contain one.
        for (String call : setting("calls", "").split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            System.out.println("> " + call);
            // Text after the first space is the options JSON; with no space the call has null
            // options.
            int space = call.indexOf(' ');
            String target = space < 0 ? call : call.substring(0, space);
            // The method is the part after the last dot, so "seldatia-DLNA.startSearch {}" calls
            // startSearch on seldatia-DLNA. A target without a dot throws, because substring(0,
            // -1) is out of range.
            int dot = target.lastIndexOf('.');
            // Resetting the time makes the quiet wait count from this call, not from an earlier
            // answer.
            answers.last = System.currentTimeMillis();
            host.call(target.substring(0, dot), target.substring(dot + 1),
                    space < 0 ? null : JSON.parseObject(call.substring(space + 1)), answers);
            // Lets asynchronous answers arrive: the next call waits for two quiet seconds.
            while (System.currentTimeMillis() - answers.last < 2000) {
                Thread.sleep(100);
            }
            // Main-looper work posted by the call runs before the started activities are read.
            shadowOf(Looper.getMainLooper()).idle();
            // Every activity the call started is printed, in start order.
            for (Intent started; (started = shadowOf(host.page).getNextStartedActivity()) != null; ) {
                Bundle extras = started.getExtras();
                extras.size(); // unparcels, so that the extras print
                System.out.println("started " + started.getComponent().getClassName() + " " + extras);
            }
        }
        host.destroy();
    }

    /** The live-class helpers on -Dseconds, -Dname and -Dfile. */
    @Test
    public void utils() throws Exception {
        // A non-numeric setting throws NumberFormatException; with 65, formatTime prints 01:05.
        int seconds = Integer.parseInt(setting("seconds", "65"));
        System.out.println("formatTime: " + Utils.formatTime(seconds) + ", formatTimeByLong: " + Utils.formatTimeByLong(seconds)
                + ", formatDateAndTimeByLong: " + Utils.formatDateAndTimeByLong(seconds));
        String name = setting("name", "lesson.pptx");
        System.out.println("checkStaticFilePathValid: " + BaseCourseWareUtil.checkStaticFilePathValid(name)
                + ", checkAnimFilePathValid: " + BaseCourseWareUtil.checkAnimFilePathValid(name)
                + ", isImageFile: " + Utils.isImageFile(name));
        // Homework files are kept in the app's files folder, which the provider serves.
        File given = new File(setting("file", "pom.xml"));
        File file = new File(app.getFilesDir(), given.getName());
        // Replacing lets a rerun overwrite the earlier copy.
        Files.copy(given.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Utils.openFileInSystem(app, file);
        // The chooser's EXTRA_INTENT holds the view intent, with its content URI and type.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = view.getData();
        System.out.println("chooser opens: " + uri + " as " + view.getType());
        byte[] bytes;
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            bytes = in.readAllBytes();
        }
        // At most 80 bytes are shown; a UTF-8 character cut off at the end becomes a replacement
        // character.
        System.out.println("read back: " + new String(bytes, 0, Math.min(80, bytes.length), UTF_8));
    }

    /** One-key login against the server stand-in: -Dsim=ready|absent, -Ddata=on|off, -Dnumber. */
    @Test
    public void login() throws Exception {
        LoginServerStandIn server = new LoginServerStandIn(setting("number", "13800000000"));
        ApiUrls.authLoginUrl = server.url("/authUrl");
        ApiUrls.accessCodeFailureUrl = server.url("/report");
        // Only sim=absent and data=off change the defaults; any other value means a ready SIM and
        // data on.
        PhoneLogin.phone(app, "absent".equals(setting("sim", "ready")) ? TelephonyManager.SIM_STATE_ABSENT
                : TelephonyManager.SIM_STATE_READY, "off".equals(setting("data", "on")) ? 0 : 1);
        String result = new PhoneLogin().login(app, setting("appId", "app1"));
        System.out.println("listener: " + ("fail".equals(result) ? "onGetAccessCodeFail" : "onGetAccessCodeSucc " + result));
        if ("fail".equals(result)) {
            // After a failure the example waits up to ten seconds for the report, so it reaches
            // the server before the server stops.
            server.reports.poll(10, TimeUnit.SECONDS);
        }
        server.stop();
    }

    /** The push library's request base on -Durl, -Dheader="Name: value" and -Dbody. */
    @Test
    public void request() {
        d request = new d(setting("url", "http://127.0.0.1/push")) {
        };
        String header = setting("header", "X-Token: 1");
        // The header is split at its first colon and both sides are trimmed, so "X-Token: 1" gives
        // X-Token and 1; a header without a colon throws.
        request.a(header.substring(0, header.indexOf(':')).trim(), header.substring(header.indexOf(':') + 1).trim());
        // The body setting is stored as its UTF-8 bytes and is printed back the same way.
        request.a(setting("body", "a=1").getBytes(UTF_8));
        System.out.println("url: " + request.k() + "\nheaders: " + request.i() + "\nbody: " + new String(request.l(), UTF_8)
                + "\ntimeouts: " + request.e() + " " + request.f() + "\nflags a b c d g h j: " + request.a() + " " + request.b()
                + " " + request.c() + " " + request.d() + " " + request.g() + " " + request.h() + " " + request.j());
    }
}
