package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's push service (an outside service, not rebuilt): startWork only logs.
 */
public class PushManager {

	/**
	 * Unlike Baidu's PushManager, which starts the push service, this only logs loginType and
	 * ignores context and apiKey.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d("BaiduPush", "startWork " + loginType);
	}
}
