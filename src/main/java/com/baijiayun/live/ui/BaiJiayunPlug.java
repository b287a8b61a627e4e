/*
 * Lets Weex JavaScript open a live classroom. enterRoom reads the option fields and checks them.
 * It reports a bad combination through the callback with code -1 or -2, and otherwise builds an
 * Intent for LiveRoomTripleActivity and starts it from the Weex instance's context.
 * enterRoomVertical reads and checks the options the same way and applies the custom environment
 * prefix. The callback is invoked only on a failed check. A successful entry sends nothing back to
 * JavaScript.
 */
package com.baijiayun.live.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class BaiJiayunPlug extends WXModule {

    private String TAG = "BaiJiayunPlug";

    /**
     * uiThread = true has Weex call this on the UI thread, where startActivity below is issued.
     */
    @JSMethod(uiThread = true)
    public void enterRoom(JSONObject option, JSCallback callback) {
        String code = option.getString("code");
        String roomId = option.getString("roomId");
        String sign = option.getString("sign");
        String userName = option.getString("userName");
        String userAvatar = option.getString("userAvatar");
        int userNumber = option.getIntValue("userNumber");
        int userType = option.getIntValue("userType");
        // fastjson's getIntValue yields 0 for a missing key, so a missing or zero groupId becomes
        // -1 and any other value, such as 3, passes through.
        int groupId = option.getIntValue("groupId") == 0 ? -1 : option.getIntValue("groupId");
        String custom = option.getString("custom");


        JSONObject richMap = new JSONObject();
        // Neither an entry code nor a room id leaves no way into the room, so the JavaScript side
        // gets code -1 and nothing is launched.
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(roomId)) {
            richMap.put("code",-1);
            richMap.put("msg","参加码code 或 roomId 方式要填写其中一种方式进入直播间");
            callback.invoke(richMap);
            return;
        }
        // A roomId must come with a sign. A code alone, or a code with a sign, passes both checks.
        if (!TextUtils.isEmpty(roomId) && TextUtils.isEmpty(sign)) {
            richMap.put("code",-2);
            richMap.put("msg","通过 roomId 方式进入直播间时，需要 sign 一起配合使用");
            callback.invoke(richMap);
            return;
        }
        // Registers the SDK's default login-conflict handling before the room activity starts.
        LiveSDKWithUI.addDefaultLoginConflictCallback();
        Intent intent = new Intent(mWXSDKInstance.getContext(), LiveRoomTripleActivity.class);
        intent.putExtra("name", userName);
        intent.putExtra("code", code);
        if (!TextUtils.isEmpty(roomId)) {
            // A non-numeric roomId makes Long.parseLong throw here, after the checks, so the
            // callback is not invoked for it.
            intent.putExtra("roomId", Long.parseLong(roomId));
        }

        // The user model is attached only when sign is present, which is always the case on the
        // roomId path.
        if (!TextUtils.isEmpty(sign)) {
            intent.putExtra("sign", sign);

            LPConstants.LPUserType lpUserType = LPConstants.LPUserType.Student;

            // 0, 1 and 2 map to Student, Teacher and Assistant. Any other number keeps the Student
            // default.
            switch (userType) {
                case 0:
                    lpUserType=LPConstants.LPUserType.Student;
                    break;
                case 1:
                    lpUserType=LPConstants.LPUserType.Teacher;
                    break;
                case 2:
                    lpUserType=LPConstants.LPUserType.Assistant;
                    break;
                default:
                    break;
            }

            // A missing userNumber is 0, so the model carries the string "0".
            LiveSDKWithUI.LiveRoomUserModel model=new LiveSDKWithUI.LiveRoomUserModel(
                    userName,
                    userAvatar,
                    userNumber + "",
                    lpUserType,
                    groupId);

            intent.putExtra("user",model);
        }

        if (!TextUtils.isEmpty(userAvatar)) {
            intent.putExtra("avatar", userAvatar);
        }
        if (!TextUtils.isEmpty(custom)) {
            // Writes a static SDK field, so the prefix applies to every later use of LiveSDK in
            // the process, not just this room.
            LiveSDK.customEnvironmentPrefix = custom;
        }

        mWXSDKInstance.getContext().startActivity(intent);

    }

    /**
     * Reads the options and runs the same -1 and -2 checks and the same user-type mapping as
     * enterRoom.
     */
    @JSMethod(uiThread = true)
    public void enterRoomVertical(JSONObject option, JSCallback callback) {
        String code = option.getString("code");
        String roomId = option.getString("roomId");
        String sign = option.getString("sign");
        String userName = option.getString("userName");
        String userAvatar = option.getString("userAvatar");
        int userNumber = option.getIntValue("userNumber");
        int userType = option.getIntValue("userType");
        // A missing or zero groupId becomes -1, as in enterRoom.
        int groupId = option.getIntValue("groupId") == 0 ? -1 : option.getIntValue("groupId");
        String custom = option.getString("custom");


        JSONObject richMap = new JSONObject();
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(roomId)) {
            richMap.put("code",-1);
            richMap.put("msg","参加码code 或 roomId 方式要填写其中一种方式进入直播间");
            callback.invoke(richMap);
            return;
        }
        if (!TextUtils.isEmpty(roomId) && TextUtils.isEmpty(sign)) {
            richMap.put("code",-2);
            richMap.put("msg","通过 roomId 方式进入直播间时，需要 sign 一起配合使用");
            callback.invoke(richMap);
            return;
        }
        if (!TextUtils.isEmpty(roomId)) {
        }

        if (!TextUtils.isEmpty(sign)) {

            LPConstants.LPUserType lpUserType = LPConstants.LPUserType.Student;

            switch (userType) {
                case 0:
                    lpUserType=LPConstants.LPUserType.Student;
                    break;
                case 1:
                    lpUserType=LPConstants.LPUserType.Teacher;
                    break;
                case 2:
                    lpUserType=LPConstants.LPUserType.Assistant;
                    break;
                default:
                    break;
            }

            LiveSDKWithUI.LiveRoomUserModel model=new LiveSDKWithUI.LiveRoomUserModel(
                    userName,
                    userAvatar,
                    userNumber + "",
                    lpUserType,
                    groupId);
        }

        if (!TextUtils.isEmpty(userAvatar)) {
        }
        if (!TextUtils.isEmpty(custom)) {
            // Like enterRoom, a non-empty custom value changes the process-wide environment
            // prefix.
            LiveSDK.customEnvironmentPrefix = custom;
        }

    }

    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {

    }


}
