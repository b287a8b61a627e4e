/*
 * Calls the BaiJiayunPlug module through UniAppHost with JSON options and checks what it starts.
 * It covers the room activity's extras for a join code or a signed room id, error answers for
 * missing fields, and the vertical entry, which starts nothing.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;

import example.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiJiayunPlugTest {
    private final UniAppHost host;
    private final UniAppHost.Answers answers = new UniAppHost.Answers();

    /**
     * The host is built in the constructor, so JUnit's fresh instance per test gives each test its
     * own host and answer queue.
     */
    public BaiJiayunPlugTest() throws Exception {
        host = new UniAppHost();
    }

    /**
     * Options are parsed in fastjson's lenient syntax, with unquoted keys and single quotes. The
     * result is the next activity started from the host page, or null when the call started none.
     */
    private Intent enter(String method, String options) throws Exception {
        host.call("BaiJiayunPlug", method, JSON.parseObject(options), answers);
        return shadowOf(host.page).getNextStartedActivity();
    }

    @Test
    public void codeStartsRoomWithNameCodeAndAvatar() throws Exception {
        Intent intent = enter("enterRoom", "{code:'c1', userName:'Ann', userAvatar:'a.png'}");
        assertEquals(LiveRoomTripleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ann", intent.getStringExtra("name"));
        assertEquals("c1", intent.getStringExtra("code"));
        assertEquals("a.png", intent.getStringExtra("avatar"));
        assertNull(intent.getSerializableExtra("user"));
    }

    @Test
    public void signedRoomIdAddsRoomSignAndTeacherWithoutGroup() throws Exception {
        // A roomId given as the text '123' arrives as a long extra, userType 1 becomes Teacher,
        // and with no group given the user model's groupId is -1.
        Intent intent = enter("enterRoom", "{roomId:'123', sign:'s', userType:1, userName:'Tom', custom:'test'}");
        assertEquals(123L, intent.getLongExtra("roomId", 0));
        assertEquals("s", intent.getStringExtra("sign"));
        LiveSDKWithUI.LiveRoomUserModel user = (LiveSDKWithUI.LiveRoomUserModel) intent.getSerializableExtra("user");
        assertEquals(LPConstants.LPUserType.Teacher, user.type);
        assertEquals(-1, user.groupId);
        // customEnvironmentPrefix is static, so the value set here stays for later tests until one
        // of them sets it again.
        assertEquals("test", LiveSDK.customEnvironmentPrefix);
    }

    @Test
    public void badOptionsAnswerErrorsAndStartNothing() throws Exception {
        assertNull(enter("enterRoom", "{}"));
        // An empty object answers code -1 and a room id without a sign answers -2, for both entry
        // methods.
        assertEquals(-1, ((JSONObject) answers.next()).getIntValue("code"));
        assertNull(enter("enterRoom", "{roomId:'1'}"));
        assertEquals(-2, ((JSONObject) answers.next()).getIntValue("code"));
        assertNull(enter("enterRoomVertical", "{roomId:'1'}"));
        assertEquals(-2, ((JSONObject) answers.next()).getIntValue("code"));
    }

    @Test
    public void verticalSetsPrefixAndStartsNothing() throws Exception {
        assertNull(enter("enterRoomVertical", "{code:'c', custom:'vertical'}"));
        assertEquals("vertical", LiveSDK.customEnvironmentPrefix);
        // The vertical entry sends no answer at all, so the queue stays empty.
        assertNull(answers.answers.poll());
    }
}
