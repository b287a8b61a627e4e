/*
 * Checks, through an anonymous subclass, the defaults of the push library's request base d, and
 * that its setters replace the URL, the body, the listener and same-named headers.
 */
package com.igexin.push.extension.distribution.gbd.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBaseTest {
    @Test
    public void subclassGetsDefaultsAndKeepsHeadersBodyUrlAndListener() {
        d request = new d("http://127.0.0.1/push") {
        };
        // The test expects a form-encoded Content-Type and 20000 from both e() and f() before any
        // setter runs.
        assertEquals("application/x-www-form-urlencoded", request.i().get("Content-Type"));
        assertEquals(20000, request.e());
        assertEquals(20000, request.f());
        assertTrue(request.g() && request.h() && request.c());
        assertFalse(request.a() || request.b() || request.d() || request.j());

        request.a("Content-Type", "application/json");
        assertEquals("application/json", request.i().get("Content-Type"));
        request.i().put("X-Id", "1");
        // i() is the live header map: an entry put into it is replaced by a(name, value) and not
        // duplicated, leaving two entries.
        request.a("X-Id", "2");
        assertEquals("2", request.i().get("X-Id"));
        assertEquals(2, request.i().size());

        request.a("http://127.0.0.1/other");
        request.a(new byte[] {1, 2});
        c listener = new c() {
        };
        request.a(listener);
        assertEquals("http://127.0.0.1/other", request.k());
        assertEquals(2, request.l().length);
        assertSame(listener, request.listener);
    }
}
