/*
 * Base for the Robolectric tests. Before each test it clears the SDK singletons, resets YSDK,
 * installs a listener that records every result code and login, launches AppActivity and waits for
 * TianCiSDK to finish initializing. Helpers reach private fields by reflection, pump the main
 * looper until a condition holds, and count log lines and recorded results.
 */
package com.u9.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.server.GalvolinServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.u9.sdk.impl.U9SDK;
import com.u9.sdk.impl.U9User;
import com.u9.sdk.plugin.tianci.TianCiSDK;
import com.u9.sdk.utils.SDKState;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game afresh for each test, with the server stand-in on the configured port,
 * and records what U9SDK reports to the game.
 */
public abstract class GameTest {
	protected static GalvolinServer server;

	/**
	 * Entries read "code:msg", for example "3:login failed".
	 */
	protected final List<String> results = Collections.synchronizedList(new ArrayList<String>());
	protected final List<LoginResult> logins = Collections.synchronizedList(new ArrayList<LoginResult>());
	protected ActivityController<AppActivity> game;
	protected AppActivity activity;

	@Before
	public void startGame() throws Exception {
		// Nulling _instance makes the next getInstance build a fresh object, so no state carries
		// over between tests.
		for (Class<?> singleton : new Class<?>[] {U9SDK.class, TianCiSDK.class, PluginFactory.class}) {
			field(singleton, "_instance").set(null, null);
		}
		field(GalvolinController.class, "instance").set(null, null);
		// Clears any signed-in YSDK player, the forced login flag and the paid mark left by an
		// earlier test.
		YSDKApi.logout();
		YSDKApi.setNextLoginFlag(0);
		YSDKApi.setPaid(false);
		// The listener is set before the activity starts, so codes reported during setup are
		// recorded too.
		U9SDK.getInstance().setSDKListener(new IU9SDKListener() {
			public void onResult(int code, String msg) {
				results.add(code + ":" + msg);
			}

			public void onLoginResult(LoginResult result) {
				logins.add(result);
			}
		});
		game = Robolectric.buildActivity(AppActivity.class).setup();
		activity = game.get();
		// The server is static and made once, on the port taken from the serverUrl run setting,
		// and every later test reuses it.
		if (server == null) {
			String url = GalvolinPlatform.getInstance().getRunConfig().getExtraAttribute("serverUrl");
			server = new GalvolinServer(new URL(url).getPort());
		}
		// Tests begin only after TianCiSDK's state reaches StateInited.
		await(() -> tianCiState() == SDKState.StateInited);
	}

	protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	protected static SDKState tianCiState() {
		try {
			return (SDKState) field(TianCiSDK.class, "state").get(TianCiSDK.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, while network answers arrive. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds. Each round idles the main looper, checks the condition and
		// then sleeps 10 ms so work on other threads can finish.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static User activeUser() {
		return GalvolinController.getInstance().getUserSession().getActiveUser();
	}

	protected static long logCount(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
	}

	protected static boolean logged(String tag, String msg) {
		return logCount(tag, msg) > 0;
	}

	protected long count(String prefix) {
		// Streaming over a synchronizedList does not lock it, so the stream runs while holding the
		// list's monitor.
		synchronized (results) {
			return results.stream().filter(r -> r.startsWith(prefix)).count();
		}
	}

	/** Signs a new player in to YSDK, then logs in through U9 with that stored record. */
	protected void loginWithRecord() throws InterruptedException {
		// The YSDK sign-in alone sets an active user. The 404 count taken before the U9 login lets
		// the wait see this login's new report even when earlier reports exist.
		YSDKApi.login(ePlatform.QQ);
		await(() -> activeUser() != null);
		long before = count("404:");
		U9User.getInstance().login();
		await(() -> count("404:") > before);
	}
}
