/*
 * Runs the DLNA module end to end against RendererStandIn renderers. Search answers arrive on each
 * list change, playVideo answers a code and sends AVTransport actions to the renderer found at the
 * given address, and stopSearch ends with the listener's onFinished in the log.
 */
package com.seldatia.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import example.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import standin.RendererStandIn;

@RunWith(RobolectricTestRunner.class)
public class SeldatiaDLNAWXModuleTest {
    private final UniAppHost host;
    private final UniAppHost.Answers answers = new UniAppHost.Answers();

    public SeldatiaDLNAWXModuleTest() throws Exception {
        host = new UniAppHost();
    }

    /**
     * Sends ip and mediaURL and returns the first waiting answer, which is the playVideo result.
     */
    private JSONObject play(String ip, String url) throws Exception {
        JSONObject options = new JSONObject();
        options.put("ip", ip);
        options.put("mediaURL", url);
        host.call("seldatia-DLNA", "playVideo", options, answers);
        return (JSONObject) answers.next();
    }

    @Test
    public void searchesCastsAndStopsOnFoundRenderer() throws Exception {
        RendererStandIn tv = new RendererStandIn("Living Room TV");
        // Nothing selected and nothing found at this address: code 3, and nothing is sent.
        assertEquals(3, play("127.0.0.2", "http://127.0.0.1/a.mp4").getIntValue("code"));

        host.call("seldatia-DLNA", "startSearch", null, answers);
        // The first answer to startSearch lists the renderer already running, with its name and
        // address.
        JSONObject found = ((JSONArray) answers.next()).getJSONObject(0);
        assertEquals("Living Room TV", found.getString("name"));
        assertEquals("127.0.0.1", found.getString("ip"));
        // A renderer started during the search brings a second answer, now listing both.
        new RendererStandIn("Bedroom TV");
        assertEquals(2, ((JSONArray) answers.next()).size());
        host.call("seldatia-DLNA", "getSearchResult", null, answers);
        assertTrue(((JSONArray) answers.next()).contains(found));

        // An empty URL is refused with code 1 and nothing is sent; code 0 means the play was
        // accepted.
        assertEquals(1, play("127.0.0.1", "").getIntValue("code"));
        assertEquals(0, play("127.0.0.1", "http://127.0.0.1/movie.mp4").getIntValue("code"));
        String sent = tv.received.poll(10, TimeUnit.SECONDS);
        // SetAVTransportURI arrives before Play, in the order the controller posts them.
        assertTrue(sent, sent.contains("SetAVTransportURI") && sent.contains("CurrentURI=http://127.0.0.1/movie.mp4"));
        assertTrue(tv.received.poll(10, TimeUnit.SECONDS).contains("received Play InstanceID=0 Speed=1"));

        host.call("seldatia-DLNA", "stopVideo", null, answers);
        // stopVideo takes no options, and the Stop goes to the same TV that played.
        assertEquals("Living Room TV received Stop InstanceID=0", tv.received.poll(10, TimeUnit.SECONDS));
        // The chosen TV is not at the asked address: nothing plays there.
        assertEquals(3, play("127.0.0.2", "http://127.0.0.1/movie.mp4").getIntValue("code"));

        host.call("seldatia-DLNA", "stopSearch", null, answers);
        // The module logs the listener's onFinished, which stopDiscovery calls.
        assertTrue(ShadowLog.getLogsForTag("==LyzmlDLNAModule==").stream()
                .anyMatch(log -> log.msg.equals("startSearch onFinished")));
    }
}
