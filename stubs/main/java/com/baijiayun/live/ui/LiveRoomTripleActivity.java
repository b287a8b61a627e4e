package com.baijiayun.live.ui;

import android.app.Activity;

/** Stand-in for the live-class SDK's room screen (a live-video service, not served): a plain Activity. */
public class LiveRoomTripleActivity extends Activity {
}
