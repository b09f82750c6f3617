package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Stand-in for Tencent's YSDK (sign-in and billing services, not rebuilt). login signs a new
 * player in and keeps the login record until logout; recharge answers unpaid. Only a test's own
 * call to setNextLoginFlag or setPaid changes those answers. Lifecycle calls only log.
 */
public class YSDKApi {
	private static final String TAG = "YSDK";

	private static UserListener userListener;
	private static UserLoginRet record;
	private static int nextLoginFlag = 0;
	private static boolean paid = false;

	/** For tests: the flag the next login answers with; non-zero signs nobody in. */
	public static void setNextLoginFlag(int flag) {
		nextLoginFlag = flag;
	}

	/** For tests: whether recharge answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/**
	 * Unlike YSDK, which signs in through the QQ or WeChat client and reports later, this calls
	 * OnLoginNotify at once, on the calling thread.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = nextLoginFlag;
		nextLoginFlag = 0;
		ret.platform = platform.val();
		if (ret.flag == 0) {
			ret.open_id = UUID.randomUUID().toString();
			ret.accessToken = UUID.randomUUID().toString();
			ret.payToken = UUID.randomUUID().toString();
			ret.pf = "ysdk_" + platform.name().toLowerCase();
			ret.pf_key = UUID.randomUUID().toString();
			record = ret;
		} else {
			ret.ret = 1;
		}
		Log.d(TAG, "login " + platform + " flag " + ret.flag);
		if (userListener != null) {
			userListener.OnLoginNotify(ret);
		}
	}

	/** Fills ret with the signed-in player; ret.ret is 1 when nobody is signed in. */
	public static void getLoginRecord(UserLoginRet ret) {
		UserLoginRet current = record;
		if (current == null) {
			ret.ret = 1;
			ret.flag = 1;
			return;
		}
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = current.platform;
		ret.open_id = current.open_id;
		ret.accessToken = current.accessToken;
		ret.payToken = current.payToken;
		ret.pf = current.pf;
		ret.pf_key = current.pf_key;
	}

	public static void logout() {
		record = null;
		Log.d(TAG, "logout");
	}

	/**
	 * Unlike YSDK, whose recharge opens a payment screen and calls back afterwards, this calls the
	 * listener before returning and ignores every argument but zoneId and saveValue.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange,
			byte[] resData, String ysdkExt, PayListener listener) {
		Log.d(TAG, "recharge " + saveValue + " in zone " + zoneId);
		PayRet ret = new PayRet();
		if (paid) {
			ret.ret = 0;
			ret.payState = 0;
		} else {
			ret.ret = 1;
			ret.flag = 4002;
		}
		listener.OnPayNotify(ret);
	}

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void handleIntent(Intent intent) {
		Log.d(TAG, "handleIntent");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.d(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
	}
}
