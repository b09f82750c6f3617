/*
 * Covers the U9 login path on top of GameTest: a stored YSDK record, the LoginChoice screen,
 * cancel and YSDK error codes, a missing network, login during or after a failed TianCiSDK init,
 * logout, and a platform that logs in by ANDROID_ID.
 */
package com.u9.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.sdkproxy.LoginChoice;
import com.galvolin.engine.sdkproxy.YINGYONGBAOPlatformProxy;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.u9.sdk.impl.U9SDK;
import com.u9.sdk.impl.U9User;
import com.u9.sdk.plugin.tianci.TianCiSDK;
import com.u9.sdk.utils.SDKState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {

	@Test
	public void storedRecordLogsInOnceAndReportsUser() throws Exception {
		loginWithRecord();
		String userId = activeUser().getUserId();
		assertEquals(1, logins.size());
		LoginResult login = logins.get(0);
		// extraData is a query fragment starting with '&' that joins channel_id, the active user's
		// id and that user's login token.
		assertEquals("&channel_id=10021&user_id=" + userId + "&login_token=" + activeUser().getToken(),
				login.getExtraData());
		assertEquals("1001", login.getChannel());
		assertEquals("20001", login.getGameId());
		// The 404 report carries the same user id as openId and the channel_id value as areaId.
		assertTrue(results.contains("404:{\"areaId\":\"10021\",\"openId\":\"" + userId + "\"}"));
		assertTrue(U9SDK.getInstance().isLogined);

		// Another YSDK player is another user; the game's handler hears of that sign-in too.
		YSDKApi.logout();
		YSDKApi.login(ePlatform.WX);
		// A new YSDK player triggers a second 404 without any U9 login call.
		await(() -> count("404:") == 2);
		assertNotEquals(userId, activeUser().getUserId());
		// A second login fires only its own handler.
		U9User.getInstance().login();
		await(() -> count("404:") == 3);
		// Three logins are recorded: the first one, the WX sign-in and this one.
		assertEquals(3, logins.size());
	}

	private Intent loginChoiceStarted() throws Exception {
		// Idles the looper so a login posted to it can start its activity before the check.
		await(() -> true);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginChoice.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ActivityController<LoginChoice> openLoginChoice() throws Exception {
		U9User.getInstance().login();
		// Builds LoginChoice from the very intent the game sent, so it sees the same extras.
		return Robolectric.buildActivity(LoginChoice.class, loginChoiceStarted()).setup();
	}

	@Test
	public void loginChoiceSignsInWithQqOrWeChat() throws Exception {
		// The ids are looked up by name as button1 and button2.
		int[] buttons = {
			activity.getResources().getIdentifier("button1", "id", activity.getPackageName()),
			activity.getResources().getIdentifier("button2", "id", activity.getPackageName())};
		String[] indexes = {"shouq", "weixin"};
		for (int i = 0; i < 2; i++) {
			YSDKApi.logout();
			LoginChoice choice = openLoginChoice().get();
			// The first button yields login one with index "shouq"; the second yields login two
			// with "weixin".
			int expected = i + 1;
			choice.findViewById(buttons[i]).performClick();
			// Each click finishes LoginChoice at once, before the login answer arrives.
			assertTrue(choice.isFinishing());
			await(() -> logins.size() == expected);
			assertEquals(indexes[i], ((YINGYONGBAOPlatformProxy) GalvolinPlatform.getInstance()).index);
		}
	}

	@Test
	public void backAndYsdkErrorsCancelOrFail() throws Exception {
		// Backing out of LoginChoice counts as a user cancel and is reported with code 3.
		openLoginChoice().get().onBackPressed();
		assertTrue(logged("U9SDK", "onUserCancel"));
		assertEquals("[3:login cancelled]", results.toString());

		// Flag 2002 shows its toast but is not a login failure. Flag 1004 shows its toast and also
		// fails the login with "3:login failed".
		YSDKApi.setNextLoginFlag(2002);
		YSDKApi.login(ePlatform.WX);
		assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(logged("U9SDK", "onLoginFailed"));
		YSDKApi.setNextLoginFlag(1004);
		YSDKApi.login(ePlatform.QQ);
		assertEquals("QQ未安装，请下载安装后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("U9SDK", "onLoginFailed"));
		assertEquals("3:login failed", results.get(results.size() - 1));
		// An unrecognized flag such as 9999 falls back to the generic toast. None of these
		// attempts produces a login.
		YSDKApi.setNextLoginFlag(9999);
		YSDKApi.login(ePlatform.QQ);
		assertEquals("未知错误，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(logins.isEmpty());
	}

	/** Answers TianCiSDK's init as the platform does, through the callback TianCiSDK hands it. */
	private static void answerInit(int ret) throws Exception {
		// The loop has no bound: if no nested class matches, Class.forName throws and the test
		// errors out.
		for (int i = 1; ; i++) {
			Class<?> type = Class.forName(TianCiSDK.class.getName() + "$" + i);
			if (GalvolinPlatform.PlatformInitCompleteCallback.class.isAssignableFrom(type)) {
				// The matching class's constructor takes the outer TianCiSDK instance, which is
				// passed in here.
				Constructor<?> constructor = type.getDeclaredConstructors()[0];
				constructor.setAccessible(true);
				((GalvolinPlatform.PlatformInitCompleteCallback) constructor.newInstance(TianCiSDK.getInstance()))
						.onPlatformInitComplete(ret);
				return;
			}
		}
	}

	private void loginDuringInit() throws Exception {
		// Forcing StateIniting makes login wait, so there is no result and no activity yet.
		GameTest.field(TianCiSDK.class, "state").set(TianCiSDK.getInstance(), SDKState.StateIniting);
		results.clear();
		U9User.getInstance().login();
		await(() -> true);
		assertTrue(results.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noNetworkFailsAndLoginDuringInitRunsAfterIt() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the login fails at once with code 3 and opens nothing.
		shadowOf(manager).setActiveNetworkInfo(null);
		U9User.getInstance().login();
		await(() -> true);
		assertEquals("[3:the network now is unavailable]", results.toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(manager).setActiveNetworkInfo(network);
		loginDuringInit();
		// Answering init with 0 lets the held login go on to LoginChoice.
		answerInit(0);
		loginChoiceStarted();
	}

	@Test
	public void failedInitIsReportedAndLoginStillRuns() throws Exception {
		loginDuringInit();
		// A non-zero answer is reported as "init failed=<ret>", here 1.
		answerInit(1);
		assertEquals("[3:init failed=1]", results.toString());
		// A later login still reaches LoginChoice after the failed init.
		openLoginChoice();
	}

	@Test
	public void logoutClearsRecordAndUser() throws Exception {
		// Logout without a login logs the failure message and reports no change code.
		U9User.getInstance().logout();
		assertTrue(logged("U9SDK", "注销失败，用户未登录"));
		assertFalse(results.contains("10:change"));

		loginWithRecord();
		U9User.getInstance().logout();
		assertTrue(results.contains("10:change"));
		assertNull(activeUser());
		UserLoginRet record = new UserLoginRet();
		// After logout the YSDK record is gone, which getLoginRecord shows as a non-zero ret.
		YSDKApi.getLoginRecord(record);
		assertNotEquals(0, record.ret);
	}

	@Test
	public void plainPlatformLogsInWithAndroidId() throws Exception {
		// Builds a plain GalvolinPlatform from the activity's run config with a null second
		// argument, and the later logins in this test go through it.
		new GalvolinPlatform(new GalvolinRunConfig(activity), null);
		U9User.getInstance().login();
		// Before ANDROID_ID is written, the login ends in onLoginFailed and nothing is recorded.
		await(() -> logged("U9SDK", "onLoginFailed"));
		assertTrue(logins.isEmpty());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// With ANDROID_ID set, one login succeeds and its extraData names the new active user.
		U9User.getInstance().login();
		await(() -> count("404:") == 1);
		assertTrue(logins.get(0).getExtraData().contains("&user_id=" + activeUser().getUserId()));
	}
}
