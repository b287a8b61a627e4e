/*
 * Checks that building UniAppHost registers SeldatiaDLNAWXModule under the name seldatia-DLNA, and
 * that a call to it gets an answer through the callback queue.
 */
package com.seldatia.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.WXSDKEngine;

import example.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeldatiaDLNAAppProxyTest {
    @Test
    public void hookFromPluginListRegistersModuleThatAnswers() throws Exception {
        UniAppHost host = new UniAppHost();
        assertTrue(WXSDKEngine.getModules().get("seldatia-DLNA") == SeldatiaDLNAWXModule.class);
        UniAppHost.Answers answers = new UniAppHost.Answers();
        host.call("seldatia-DLNA", "getIpAddress", null, answers);
        // getIpAddress answers with the address the test setup gives the device.
        assertEquals("198.51.100.7", answers.next());
    }
}
